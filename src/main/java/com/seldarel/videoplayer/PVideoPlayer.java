/*
 * A VideoView that records the Context passed to whichever of its three constructors ran, because
 * measuring needs it to reach the window service. Each measure pass reads the default display's
 * metrics and reports their pixel width and height as the view's size.
 */
package com.seldarel.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.VideoView;

public class PVideoPlayer extends VideoView
{

    private Context context = null;
	public PVideoPlayer(Context context) {
		super(context);
		  this.context = context;
	}

	public PVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		 this.context = context;
	}

	public PVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 this.context = context;
	}

   // Always fills the whole screen, ignoring the measure specs
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	   DisplayMetrics metrics = new DisplayMetrics();
	   WindowManager windowM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	   windowM.getDefaultDisplay().getMetrics(metrics);
	   
       setMeasuredDimension(metrics.widthPixels, metrics.heightPixels);
   }
   
	
}

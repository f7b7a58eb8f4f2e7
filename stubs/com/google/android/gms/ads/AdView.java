// Stand-in for Google Play services' ad view, which is not served as a jar: it holds the ad's
// place in the layouts, and loadAd shows no ad. Like the real view with no ad loaded, it is an
// empty view group and so takes no height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}

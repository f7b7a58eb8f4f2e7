/*
 * Application subclass that, at each process start and after the base setup, passes the
 * application context to the static initImageLoader hook.
 */
package lormefen.yemen.radio.music;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

public class ApplicationProf extends Application {

	 @TargetApi(Build.VERSION_CODES.GINGERBREAD)  
	 public void onCreate() {
		    super.onCreate();
			    initImageLoader(getApplicationContext());
		  }
	
	 public static void initImageLoader(Context context) {
		}
	
}

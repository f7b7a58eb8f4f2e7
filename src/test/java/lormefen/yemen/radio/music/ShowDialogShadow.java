package lormefen.yemen.radio.music;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's Activity.showDialog(int, Bundle) asks onCreateDialog(int) alone, where Android
 * asks onCreateDialog(int, Bundle), which the station screens' prompts answer: this hands the
 * call to Android's own showDialog.
 */
@Implements(Activity.class)
public class ShowDialogShadow extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		return reflector(AndroidActivity.class, activity).showDialog(id, args);
	}

	@ForType(Activity.class)
	interface AndroidActivity {
		@Direct
		boolean showDialog(int id, Bundle args);
	}
}

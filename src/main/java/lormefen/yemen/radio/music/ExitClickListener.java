/*
 * Dialog button handler that closes the dialog, then runs the activity's back action and finishes
 * it, whichever button was pressed.
 */
package lormefen.yemen.radio.music;

import android.app.Activity;
import android.content.DialogInterface;

public class ExitClickListener implements DialogInterface.OnClickListener{

	
	private Activity context = null;
	
	public ExitClickListener(Activity context) {
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialogBox, int arg1) {
		dialogBox.dismiss();
		context.onBackPressed();
		context.finish();
	}

}

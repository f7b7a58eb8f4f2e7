/*
 * A non-cancellable wait dialog that sets its title and layout when shown, provided the caller
 * registers it as its own OnShowListener.
 */
package lormefen.yemen.radio.music;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LoadingDialog extends AlertDialog implements DialogInterface.OnShowListener {

	public LoadingDialog(Context context) {
		super(context);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		setTitle("Please Wait");
		setContentView(R.layout.loading_dialog_layout);
		setCancelable(false);
	}

}

/*
 * Dialog button handler that dismisses the clicked dialog and then finishes the Activity supplied
 * at construction, closing that screen.
 */
package com.seldarel.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

public class ExitClickListener implements DialogInterface.OnClickListener {
	private Activity context = null;

	public ExitClickListener(Activity context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialogBox, int which) {
		dialogBox.dismiss();
		context.finish();
	}
}

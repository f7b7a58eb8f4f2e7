/*
 * Alert dialog whose title, loading layout and non-cancelable state are applied only in onShow, so
 * they take effect only once an instance is registered as its own show listener.
 */
package com.seldarel.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import lormefen.yemen.radio.music.R;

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

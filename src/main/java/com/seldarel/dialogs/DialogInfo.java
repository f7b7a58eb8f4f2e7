package com.seldarel.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows a title and a message with a button that closes the dialog.
 */
public class DialogInfo extends DialogFragment {

	private String title = null;
	private String message = null;

	public DialogInfo(String title, String message) {
		this.title = title;
		this.message = message;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).create();
	}
}

package com.seldarel.utility;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Tells the user that the service is down; opened when a page can't be read.
 */
public class ServiceDownActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText("Service is down for now. Please try again later.");
		setContentView(message);
	}
}

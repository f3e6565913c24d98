/*
 * Runnable that shows the dialog held by a DialogHost when run.
 */
package com.fenterex;

import android.app.Dialog;

class DialogShowTask implements Runnable {

	final DialogHost host;

	DialogShowTask(DialogHost dialogHost) {
		host = dialogHost;
	}

	@Override
	public void run() {
		((Dialog) host.dialog).show();
	}
}

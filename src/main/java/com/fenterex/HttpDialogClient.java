/*
 * Wraps HttpClient.sendRequest with a fixed first argument and an optional loading dialog, so
 * callers give only a request id, URL suffix, optional parameters and callback.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.http.Callback;

public class HttpDialogClient {

	private Dialog dialog;

	public HttpDialogClient (Context context, boolean showDialog, boolean cancelable) {
		// The dialog stays null when showDialog is false or context is null, and that null is
		// handed to HttpClient.
		if (showDialog && context != null) {
			dialog = new LoadingDialog(context);
			dialog.setCancelable(cancelable);
		}
	}

	public void sendRequest(int requestId, String postfixUrl, @Nullable Callback callback) {
		// With no parameters an empty string is sent as requestParams.
		HttpClient.sendRequest(NativeBridge.decode(new byte[]{},new byte[]{}), requestId, postfixUrl, "", dialog, callback);
	}

	public void sendRequest(int requestId, String postfixUrl, String requestParams, @Nullable Callback callback) {
		HttpClient.sendRequest(NativeBridge.decode(new byte[]{},new byte[]{}), requestId, postfixUrl, requestParams, dialog, callback);
	}
}

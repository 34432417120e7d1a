package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

/**
 * Stand-in for the Facebook SDK's app-invite dialog (see README): it shows nothing, and an
 * activity result for its request code reaches the registered callback.
 */
public class AppInviteDialog {
	public static final int REQUEST_CODE = 0xface;

	public AppInviteDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
		((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK)
					callback.onSuccess(new Result(data == null ? new Bundle() : data.getExtras()));
				else
					callback.onCancel();
			}
		});
	}

	public static final class Result {
		private final Bundle data;

		public Result(Bundle data) {
			this.data = data;
		}

		@Override
		public String toString() {
			return "AppInviteDialog.Result" + data;
		}
	}
}

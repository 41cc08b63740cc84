/*
 * Stand-in for Google Play Games' BaseGameActivity (BaseGameUtils, not served by the registries here).
 * There is no sign-in service: at start the player is not signed in (onSignInFailed); a sign-in the
 * user asks for succeeds at once (onSignInSucceeded) and hands out a stand-in GoogleApiClient.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {

	private GoogleApiClient apiClient;

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	@Override
	protected void onStart() {
		super.onStart();
		if (isSignedIn()) {
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	public boolean isSignedIn() {
		return apiClient != null;
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public void beginUserInitiatedSignIn() {
		apiClient = new GoogleApiClient();
		onSignInSucceeded();
	}

	public void showAlert(String message) {
		new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
	}
}

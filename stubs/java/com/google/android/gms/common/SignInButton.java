/*
 * Stand-in for Google Play services' SignInButton (not served by the registries here):
 * a plain button with a word on it, inflated from the main menu's layout.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Sign in");
	}
}

package com.talvenix.sportsprofile.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;

/**
 * AndroidX DialogPreference that shows its own dialog, with the hooks of the framework
 * DialogPreference: onBindDialogView for the inflated dialog layout, onDialogClosed when a button
 * closes it.
 */
public class DialogPreferenceBase extends DialogPreference {

	public DialogPreferenceBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onBindDialogView(View view) {
	}

	protected void onDialogClosed(boolean positiveResult) {
	}

	@Override
	protected void onClick() {
		View view = LayoutInflater.from(getContext()).inflate(getDialogLayoutResource(), null);
		onBindDialogView(view);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onDialogClosed(which == DialogInterface.BUTTON_POSITIVE);
			}
		};
		new AlertDialog.Builder(getContext())
				.setTitle(getDialogTitle())
				.setIcon(getDialogIcon())
				.setView(view)
				.setPositiveButton(getPositiveButtonText(), listener)
				.setNegativeButton(getNegativeButtonText(), listener)
				.show();
	}
}

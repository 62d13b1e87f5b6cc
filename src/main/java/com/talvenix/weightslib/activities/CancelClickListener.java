/*
 * Empty click handler: its dialog button only closes the dialog.
 */
package com.talvenix.weightslib.activities;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

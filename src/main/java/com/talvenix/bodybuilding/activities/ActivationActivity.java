/*
 * Shows a purchase screen listing four feature lines, and closes it with RESULT_OK and a toast
 * once the billing helper reports activation. The four product ids are assigned first. After that
 * the base class's onCreate runs, and a ProgramPermissions helper is created that receives this
 * activity as both of its arguments.
 */
package com.talvenix.bodybuilding.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

import unnamed.BillingActivity;
import unnamed.ProgramPermissions;

public class ActivationActivity extends BillingActivity {

	@Override
	public final void onActivated() {
		// The result, toast and finish happen only once activation is confirmed, and once only:
		// both purchase queries report here. Otherwise the screen stays open.
		if(ProgramPermissions.isActivated(this) && !isFinishing()) {
			setResult(RESULT_OK);
			Toast.makeText(Program.context, R.string.activated, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// These fields are assigned before super.onCreate, so they already hold these values while
		// the base class's setup runs.
		this.activationId1 = "com.talvenix.bodybuilding.activation.1";
		this.activationId2 = "com.talvenix.bodybuilding.activation.5";
		this.subscriptionId1 = "talvenix.bodybuilding.subscription.1";
		this.subscriptionId2 = "talvenix.bodybuilding.subscription.2";
		
		super.onCreate(savedInstanceState);

		addFeature(R.string.activation_text_workouts);
		addFeature(R.string.activation_text_exercises);
		addFeature(R.string.activation_text_statistics);
		addFeature(R.string.activation_text_unlimited);

		billingHelper = new ProgramPermissions(this, this);

		if(savedInstanceState == null) {
			getIntent();
		}
	}
}

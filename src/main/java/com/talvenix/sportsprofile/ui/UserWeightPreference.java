/*
 * Dialog preference that edits body weight in kilograms or pounds with a whole-number picker and a
 * tenths picker. The weight field always holds kilograms: onBindDialogView loads it with the unit,
 * wires the radio group and pickers, and refreshPickers converts kilograms into the shown unit.
 * Each picker change runs updateWeightFromPickers, which converts back to kilograms, and
 * onDialogClosed stores unit and weight only on a confirmed close.
 */
package com.talvenix.sportsprofile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvenix.bodybuilding.R;

import unnamed.UserProfile;

public class UserWeightPreference extends DialogPreferenceBase {

	public String units;
	/**
	 * Kilograms in every unit mode; a stored zero is replaced by 70.
	 */
	public float weight;

	public RadioGroup unitsGroup;
	public NumberPicker primaryPicker;
	public NumberPicker decimalPicker;
	public TextView unitsLabel;

	public UserWeightPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.pref_fragment_user_weight);
		setDialogTitle(getContext().getString(R.string.pref_title_weight));
		setPositiveButtonText(getContext().getString(android.R.string.ok));
		setNegativeButtonText(getContext().getString(android.R.string.cancel));
		setDialogIcon(null);
	}

	@Override
	public final void onBindDialogView(View view) {
		units = UserProfile.getWeightUnits();
		weight = UserProfile.getWeight();
		if (weight == 0) weight = 70;

		unitsGroup = (RadioGroup) view.findViewById(R.id.units);
		RadioButton unitsButton1 = (RadioButton) view.findViewById(R.id.units1);
		RadioButton unitsButton2 = (RadioButton) view.findViewById(R.id.units2);
		primaryPicker = (NumberPicker) view.findViewById(R.id.picker1);
		decimalPicker = (NumberPicker) view.findViewById(R.id.picker2);
		unitsLabel = (TextView) view.findViewById(R.id.unitsLabel);

		unitsButton1.setText(R.string.pref_weight_units_kilograms);
		unitsButton2.setText(R.string.pref_weight_units_pounds);

		unitsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int checkedRadioButtonId = group.getCheckedRadioButtonId();
				if (checkedRadioButtonId == R.id.units1) {
					units = "kg";
				} else if (checkedRadioButtonId == R.id.units2) {
					units = "lb";
				}
				// The check call inside refreshPickers re-enters here at most once, since checking
				// the button already checked does not fire the listener again.
				refreshPickers();
			}
		});

		primaryPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateWeightFromPickers();
			}
		});

		decimalPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateWeightFromPickers();
			}
		});

		refreshPickers();
	}

	@Override
	public final void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			UserProfile.putString("weightUnits", units);
			UserProfile.putFloat("weight", weight);

			callChangeListener(weight);
		}
	}

	public final void updateWeightFromPickers() {
		// Joins whole units and tenths, then converts pounds to kilograms: 154 and 3 in lb gives
		// 154.3 × 0.45359236 ≈ 69.99 kg.
		weight = primaryPicker.getValue() + (float) decimalPicker.getValue() / 10.0f;
		if ("lb".equals(units)) weight *= 0.45359236f;
	}

	public final void refreshPickers() {
		if ("lb".equals(units)) {
			// E.g. 70 kg / 0.45359236 ≈ 154.32 lb, which becomes 1543 tenths, shown as 154 and 3.
			float pounds = weight / 0.45359236f;

			unitsGroup.check(R.id.units2);

			primaryPicker.setMinValue(1);
			// Pound range is 1 to 1000, against 1 to 450 in kilograms.
			primaryPicker.setMaxValue(1000);
			// Rounded to tenths first, so 154.96 lb shows 155.0 rather than 154 and 10.
			int tenths = Math.round(pounds * 10);
			primaryPicker.setValue(tenths / 10);

			decimalPicker.setMinValue(0);
			decimalPicker.setMaxValue(9);
			decimalPicker.setValue(tenths % 10);

			unitsLabel.setText(R.string.units_lb);
		} else {
			unitsGroup.check(R.id.units1);

			primaryPicker.setMinValue(1);
			primaryPicker.setMaxValue(450);
			// Same tenths rounding as for pounds, e.g. 69.99 kg gives 700 tenths, shown as 70 and
			// 0.
			int tenths = Math.round(weight * 10);
			primaryPicker.setValue(tenths / 10);

			decimalPicker.setMinValue(0);
			decimalPicker.setMaxValue(9);
			decimalPicker.setValue(tenths % 10);

			unitsLabel.setText(R.string.units_kg);
		}
	}
}

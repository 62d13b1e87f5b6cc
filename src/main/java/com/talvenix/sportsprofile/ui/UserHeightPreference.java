/*
 * Dialog preference that edits the user's height in centimetres or in feet and inches. The height
 * is stored in metres, so onBindDialogView scales it by 100, wires the radio group and both
 * pickers, then lays the pickers out through refreshPickers. Picker moves flow through
 * updateValueFromPickers into heightCm, which stays in centimetres whatever unit is shown.
 * onDialogClosed writes the unit and the metres back only on a confirmed close.
 */
package com.talvenix.sportsprofile.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvenix.bodybuilding.R;

import java.lang.reflect.Field;
import java.util.Locale;

import unnamed.UserProfile;

public class UserHeightPreference extends DialogPreferenceBase {
	
	public String units;
	/**
	 * Working height in centimetres for both unit layouts, so switching units converts from it
	 * rather than from rounded picker values.
	 */
	public float heightCm;

	public RadioGroup unitsGroup;
	public NumberPicker primaryPicker;
	public NumberPicker secondaryPicker;

	public UserHeightPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.pref_fragment_user_height);
		setDialogTitle(getContext().getString(R.string.pref_title_height));
		setPositiveButtonText(getContext().getString(android.R.string.ok));
		setNegativeButtonText(getContext().getString(android.R.string.cancel));
		setDialogIcon(null);
	}

	/**
	 * Each picker value is shown as the number, a space and the unit label, e.g. 5 with an ft
	 * label becomes "5 ft".
	 */
	public static final class UnitFormatter implements NumberPicker.Formatter {

		public final String unitLabel;

		public UnitFormatter(String unitLabel) {
			this.unitLabel = unitLabel;
		}

		@Override
		public final String format(int value) {
			return String.format(Locale.ENGLISH, "%d %s", value, this.unitLabel);
		}
	}
	
	// Drops the input filters of the picker's internal text field so formatted values are accepted
	public static void clearEditTextFilter(NumberPicker picker) {
		try {
			// Reads the picker's private text field by reflection; if the field is absent or
			// access fails, the exception is swallowed and the filters stay as they were.
			Field inputTextField = NumberPicker.class.getDeclaredField("mInputText");
			inputTextField.setAccessible(true);
			EditText inputText = (EditText) inputTextField.get(picker);
			inputText.setFilters(new InputFilter[] { });
		} catch (Exception e) {
		}
	}

	@Override
	public final void onBindDialogView(View view) {
		units = UserProfile.getHeightUnits();
		heightCm = UserProfile.getHeight() * 100;
		if (heightCm == 0) heightCm = 170;

		unitsGroup = (RadioGroup) view.findViewById(R.id.units);
		RadioButton unitsButton1 = (RadioButton) view.findViewById(R.id.units1);
		RadioButton unitsButton2 = (RadioButton) view.findViewById(R.id.units2);
		primaryPicker = (NumberPicker) view.findViewById(R.id.picker1);
		secondaryPicker = (NumberPicker) view.findViewById(R.id.picker2);

		unitsButton1.setText(R.string.pref_height_units_centimeters);
		unitsButton2.setText(R.string.pref_height_units_feet);

		// The check call inside refreshPickers re-enters this listener once; checking a button
		// that is already checked does not fire it again, so the calls stop there.
		unitsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int checkedRadioButtonId = group.getCheckedRadioButtonId();
				if (checkedRadioButtonId == R.id.units1) {
					units = "cm";
				} else if (checkedRadioButtonId == R.id.units2) {
					units = "ft";
				}
				refreshPickers();
			}
		});

		primaryPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateValueFromPickers();
			}
		});

		secondaryPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateValueFromPickers();
			}
		});

		refreshPickers();
	}

	@Override
	public final void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			UserProfile.putString("heightUnits", units);
			// Stored in metres, while the change listener below receives centimetres.
			UserProfile.putFloat("height", heightCm / 100);

			callChangeListener(heightCm);
		}
	}

	/**
	 * In cm mode the primary value is taken as is; in ft mode feet and inches are joined, e.g. 5
	 * ft 7 in gives 67 in, times 2.54 = 170.18 cm.
	 */
	public final void updateValueFromPickers() {
		heightCm = primaryPicker.getValue();
		if ("ft".equals(units)) {
			int inches = primaryPicker.getValue() * 12;
			inches += secondaryPicker.getValue();
			heightCm = (float) inches * 2.54f;
		}
	}

	public final void refreshPickers() {
		// Only picker values change here; setValue does not notify the value-change listeners, so
		// heightCm keeps its unrounded value and toggling units does not drift it.
		if ("ft".equals(units)) {
			// Rounds to the nearest inch: 170 cm / 2.54 = 66.93, plus 0.5 truncates to 67, shown
			// as 5 ft and 7 in.
			int inches = (int) (0.5f + heightCm / 2.54f);

			unitsGroup.check(R.id.units2);

			primaryPicker.setFormatter(new UnitFormatter(getContext().getString(R.string.units_ft)));
			clearEditTextFilter(primaryPicker);

			primaryPicker.setMinValue(1);
			primaryPicker.setMaxValue(8);
			primaryPicker.setValue(inches / 12);

			secondaryPicker.setFormatter(new UnitFormatter(getContext().getString(R.string.units_in)));
			clearEditTextFilter(secondaryPicker);

			secondaryPicker.setMinValue(0);
			secondaryPicker.setMaxValue(11);
			secondaryPicker.setValue(inches % 12);
			secondaryPicker.setVisibility(View.VISIBLE);
		} else {
			unitsGroup.check(R.id.units1);

			primaryPicker.setFormatter(new UnitFormatter(getContext().getString(R.string.units_cm)));
			clearEditTextFilter(primaryPicker);

			primaryPicker.setMinValue(30);
			primaryPicker.setMaxValue(272);
			// Truncates, so 170.18 cm appears as 170.
			primaryPicker.setValue((int) heightCm);

			// The inches picker is hidden, not reset; updateValueFromPickers ignores it in cm
			// mode.
			secondaryPicker.setVisibility(View.GONE);
		}
	}
}

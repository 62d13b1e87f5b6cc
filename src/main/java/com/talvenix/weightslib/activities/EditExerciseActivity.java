/*
 * Screen that creates or edits a custom exercise: its name, equipment, weight multiplier and the
 * share of seven muscle groups. onCreate loads or creates the Exercise, takes a JSON snapshot and
 * fills the widgets from it. Leaving by the back key or the toolbar home button runs
 * onBackPressed, which writes the widgets into the same Exercise object in place, normalizes the
 * muscle shares and compares them with the snapshot. It then leaves, restores the snapshot, or
 * asks whether to save; saving stores the exercise, reloads the custom exercises and returns its
 * id as the result.
 */
package com.talvenix.weightslib.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.talvenix.bodybuilding.R;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.Achievement;
import unnamed.Achievements;
import unnamed.AppLocale;
import unnamed.BaseActivity;
import unnamed.Cloud;
import unnamed.Exercise;
import unnamed.ExerciseRepository;
import unnamed.CustomExerciseStore;

public class EditExerciseActivity extends BaseActivity {

	// data
	public String exerciseId;
	/**
	 * Edited in place by onBackPressed, so the paths that leave without saving after a change
	 * restore it from originalJson.
	 */
	public Exercise exercise;
	/**
	 * Snapshot taken in onCreate before any edit; the source for both the restore and the
	 * unchanged check.
	 */
	public JSONObject originalJson;

	// ui
	public EditText titleInput;
	public Spinner equipmentSpinner;
	public Spinner multiplierSpinner;
	public SeekBar bicepsSeek;
	public SeekBar tricepsSeek;
	public SeekBar shouldersSeek;
	public SeekBar chestSeek;
	public SeekBar backSeek;
	public SeekBar legsSeek;
	public SeekBar absSeek;

	/**
	 * Items are equipment keys such as "dumbbell"; both the closed and drop-down views show
	 * ExerciseRepository's display name, while getSelectedItem still returns the key that
	 * onBackPressed parses.
	 */
	public static final class EquipmentAdapter extends ArrayAdapter<String> {

		public EquipmentAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public final View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view = super.getDropDownView(position, convertView, parent);
			TextView tv = (TextView) view;
			tv.setText(ExerciseRepository.getEquipmentName(getItem(position)));
			return view;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView tv = (TextView) view;
			tv.setText(ExerciseRepository.getEquipmentName(getItem(position)));
			return view;
		}
	}

	/**
	 * Items are the multiplier strings "1" or "2", shown with an x prefix, e.g. "x 2"; the raw
	 * string is what onBackPressed parses as a float.
	 */
	public static final class MultiplierAdapter extends ArrayAdapter<String> {

		public MultiplierAdapter(Context context, String[] objects) {
			super(context, R.layout.item_spinner, objects);
		}

		@Override
		public final View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view = super.getDropDownView(position, convertView, parent);
			TextView tv = (TextView) view;
			tv.setText(String.format(AppLocale.locale, "%s %s", "x", getItem(position)));
			return view;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView tv = (TextView) view;
			tv.setText(String.format(AppLocale.locale, "%s %s", "x", getItem(position)));
			return view;
		}
	}

	@Override
	public final void onBackPressed() {
		exercise.name = titleInput.getText().toString();
		exercise.equipment = ExerciseRepository.parseEquipment(equipmentSpinner.getSelectedItem().toString());
		exercise.weightMultiplier = Float.parseFloat(multiplierSpinner.getSelectedItem().toString());
		// Limb is derived, not edited: dumbbells or kettlebell with multiplier 1 mean one arm,
		// anything else the default. The equipment listener maps it back by selecting "2" for the
		// default limb and "1" otherwise.
		exercise.limb = Exercise.Limb.Default;
		if (exercise.equipment.equals(Exercise.Equipment.Dumbbells) || exercise.equipment.equals(Exercise.Equipment.Kettlebell)) {
			if (exercise.weightMultiplier == 1) exercise.limb = Exercise.Limb.OneArm;
		}

		// Only muscles with progress above zero are collected, in this fixed order; the last one
		// collected takes the rounding remainder below.
		ArrayList<Pair<String, Integer>> temp = new ArrayList<>();
		if (bicepsSeek.getProgress() > 0)
			temp.add(new Pair<>("biceps", bicepsSeek.getProgress()));
		if (tricepsSeek.getProgress() > 0)
			temp.add(new Pair<>("triceps", tricepsSeek.getProgress()));

		if (shouldersSeek.getProgress() > 0)
			temp.add(new Pair<>("shoulders", shouldersSeek.getProgress()));
		if (chestSeek.getProgress() > 0)
			temp.add(new Pair<>("chest", chestSeek.getProgress()));

		if (backSeek.getProgress() > 0)
			temp.add(new Pair<>("back", backSeek.getProgress()));

		if (legsSeek.getProgress() > 0)
			temp.add(new Pair<>("legs", legsSeek.getProgress()));

		if (absSeek.getProgress() > 0)
			temp.add(new Pair<>("abs", absSeek.getProgress()));

		// If every seek bar is zero, totalCount is 0 and the float division gives infinity, but
		// the loop runs zero times and bodyParts stays empty, which the empty check catches.
		int totalCount = 0;
		for (Pair<String, Integer> pair : temp)
			totalCount += pair.second;

		// Normalize the muscle shares so they add up to 100 percent
		float percentPerUnit = 100f / (float) totalCount;
		exercise.bodyParts.clear();
		int curCount = 0;
		for (int i = 0; i < temp.size(); ++i) {
			Pair<String, Integer> pair = temp.get(i);

			int count;
			// Every entry but the last is rounded; the last takes 100 minus the rest, so the
			// shares sum to exactly 100. E.g. biceps, triceps and shoulders at 30 each give a
			// total of 90: 33, 33 and then 34, stored as 0.33, 0.33 and 0.34.
			if (i != temp.size() - 1) {
				count = Math.round(pair.second * percentPerUnit);
			} else {
				count = 100 - curCount;
			}
			exercise.bodyParts.put(pair.first, (float) count / 100f);
			curCount += count;
		}
		// An empty title or no muscles leaves without a prompt and without saving; the cached
		// exercise gets its snapshot back.
		if (TextUtils.isEmpty(exercise.name) || exercise.bodyParts.isEmpty()) {
			exercise.fromJson(originalJson);
			super.onBackPressed();
			return;
		}
		// A separate Exercise built from the snapshot gives values to compare with, leaving the
		// edited object as it is.
		Exercise originalExercise = new Exercise();
		originalExercise.fromJson(originalJson);
		// Compares name, equipment, limb, multiplier and the seven shares by exact equality; id
		// and version are not compared, and any difference leads to the save prompt.
		boolean unchanged = (TextUtils.equals(exercise.name, originalExercise.name)) &&
				(exercise.equipment.equals(originalExercise.equipment)) &&
				(exercise.limb.equals(originalExercise.limb)) &&
				(exercise.weightMultiplier == originalExercise.weightMultiplier) &&
				(exercise.getMuscle("abs") == originalExercise.getMuscle("abs")) &&
				(exercise.getMuscle("back") == originalExercise.getMuscle("back")) &&
				(exercise.getMuscle("biceps") == originalExercise.getMuscle("biceps")) &&
				(exercise.getMuscle("chest") == originalExercise.getMuscle("chest")) &&
				(exercise.getMuscle("legs") == originalExercise.getMuscle("legs")) &&
				(exercise.getMuscle("shoulders") == originalExercise.getMuscle("shoulders")) &&
				(exercise.getMuscle("triceps") == originalExercise.getMuscle("triceps"));
		if (unchanged) {
			super.onBackPressed();
			return;
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(exercise.name);
		dialog.setMessage(R.string.save_changes_question);
		dialog.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The version is raised before the store call, so the saved copy carries the new
				// number.
				exercise.version++;
				CustomExerciseStore.save(exercise);
				ExerciseRepository.loadCustomExercises();
				if(Cloud.isEnabled()) Achievements.get().onSuccess(new Achievement((byte) 4));

				Intent data = new Intent();
				// The caller gets the exercise id, which for a new exercise is the generated "#"
				// one.
				data.putExtra("id", exercise.id);
				setResult(RESULT_OK, data);

				finish();
			}
		});
		// Cancel keeps the user on this screen with the edited values; the next back press reads
		// the widgets again.
		dialog.setNegativeButton(getString(android.R.string.cancel), new CancelClickListener());
		dialog.setNeutralButton(getString(R.string.do_not_save), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				exercise.fromJson(originalJson);
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		dialog.show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// An empty or missing id means a new exercise.
		this.exerciseId = getIntent().getStringExtra("id");
		String[] equipments = getIntent().getStringArrayExtra("equipment");

		if (TextUtils.isEmpty(exerciseId)) {
			this.exercise = new Exercise();
			// For a new exercise the snapshot is taken before the id and empty name are set, so it
			// holds a default Exercise; the unchanged check does not compare ids.
			this.originalJson = exercise.toJson();
			this.exercise.id = "#" + System.currentTimeMillis();
			this.exercise.name = "";
		} else {
			this.exercise = ExerciseRepository.findExercise(this.exerciseId);
			this.originalJson = exercise.toJson();
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_exercise);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setTitle(R.string.title_add_exercise);
		}

		titleInput = (EditText) findViewById(R.id.title);
		titleInput.setText(this.exercise.name);

		this.equipmentSpinner = (Spinner) findViewById(R.id.equipment);
		this.multiplierSpinner = (Spinner) findViewById(R.id.multiplier);
		this.equipmentSpinner.setAdapter(new EquipmentAdapter(this, R.layout.item_spinner, equipments));
		// With a single equipment entry the choice is fixed and the spinner is disabled.
		if (equipments.length == 1) this.equipmentSpinner.setEnabled(false);

		// Rebuilds the multiplier choices for the selected key: dumbbell or kettlebell offer 1 or
		// 2, barbell only a disabled 1, and any other key a hidden 1.
		this.equipmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				String item = (String) adapterView.getAdapter().getItem(i);
				if ("dumbbell".equals(item) || "kettlebell".equals(item)) {
					String[] values = {"1", "2"};
					multiplierSpinner.setAdapter(new MultiplierAdapter(EditExerciseActivity.this, values));
					// Index 1 is "2", for the default limb; index 0 is "1", for one arm.
					multiplierSpinner.setSelection(exercise.limb.equals(Exercise.Limb.Default) ? 1 : 0);
					multiplierSpinner.setEnabled(true);
					multiplierSpinner.setVisibility(View.VISIBLE);
				} else if ("barbell".equals(item)) {
					String[] values = {"1"};
					multiplierSpinner.setAdapter(new MultiplierAdapter(EditExerciseActivity.this, values));
					multiplierSpinner.setSelection(0);
					multiplierSpinner.setEnabled(false);
					multiplierSpinner.setVisibility(View.VISIBLE);
				} else {
					// For other equipment the multiplier spinner is hidden and holds the multiplier 1.
					multiplierSpinner.setAdapter(new MultiplierAdapter(EditExerciseActivity.this, new String[]{"1"}));
					multiplierSpinner.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// Equipment other than dumbbells, barbell or kettlebell maps to null, matches no entry and
		// leaves the spinner at its first item.
		for (int i = 0; i < equipments.length; ++i) {
			String s = equipments[i];
			Exercise.Equipment equipment = exercise.equipment;
			String equipmentKey = equipment == Exercise.Equipment.Dumbbells ? "dumbbell"
					: equipment == Exercise.Equipment.Barbell ? "barbell"
					: equipment == Exercise.Equipment.Kettlebell ? "kettlebell" : null;
			if (TextUtils.equals(s, equipmentKey)) {
				equipmentSpinner.setSelection(i);
			}
		}

		View item = findViewById(R.id.biceps);
		TextView text = (TextView) item.findViewById(R.id.text);
		text.setText(R.string.biceps);
		bicepsSeek = (SeekBar) item.findViewById(R.id.seek);
		// Shares are fractions of 1 shown as percent, e.g. 0.34 becomes progress 34.
		bicepsSeek.setProgress(Math.round(exercise.getMuscle("biceps") * 100f));

		item = findViewById(R.id.triceps);
		text = (TextView) item.findViewById(R.id.text);
		text.setText(R.string.triceps);
		tricepsSeek = (SeekBar) item.findViewById(R.id.seek);
		tricepsSeek.setProgress(Math.round(exercise.getMuscle("triceps") * 100f));

		item = findViewById(R.id.shoulders);
		text = (TextView) item.findViewById(R.id.text);
		text.setText(R.string.shoulders);
		shouldersSeek = (SeekBar) item.findViewById(R.id.seek);
		shouldersSeek.setProgress(Math.round(exercise.getMuscle("shoulders") * 100f));

		item = findViewById(R.id.chest);
		text = (TextView) item.findViewById(R.id.text);
		text.setText(R.string.chest);
		chestSeek = (SeekBar) item.findViewById(R.id.seek);
		chestSeek.setProgress(Math.round(exercise.getMuscle("chest") * 100f));

		item = findViewById(R.id.back);
		text = (TextView) item.findViewById(R.id.text);
		text.setText(R.string.back);
		backSeek = (SeekBar) item.findViewById(R.id.seek);
		backSeek.setProgress(Math.round(exercise.getMuscle("back") * 100f));

		item = findViewById(R.id.legs);
		text = (TextView) item.findViewById(R.id.text);
		text.setText(R.string.legs);
		legsSeek = (SeekBar) item.findViewById(R.id.seek);
		legsSeek.setProgress(Math.round(exercise.getMuscle("legs") * 100f));

		item = findViewById(R.id.abs);
		text = (TextView) item.findViewById(R.id.text);
		text.setText(R.string.abs);
		absSeek = (SeekBar) item.findViewById(R.id.seek);
		absSeek.setProgress(Math.round(exercise.getMuscle("abs") * 100f));
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The toolbar home button takes the same path as the back key, including the save
				// prompt.
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

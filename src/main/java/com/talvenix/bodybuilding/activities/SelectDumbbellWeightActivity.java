/*
 * Lets the user pick a single dumbbell's weight from a four-column grid of 200 cells, and returns
 * the chosen cell index to the caller. The preselected index and three context positions come in
 * as intent extras. The context positions go back unchanged in the result together with the new
 * index. The kg and lb buttons store the unit under "equipmentWeightUnits" and redraw the grid so
 * all labels are formatted again.
 */
package com.talvenix.bodybuilding.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.R;

import unnamed.BaseActivity;
import unnamed.ItemClickHelper;
import unnamed.LayoutUtils;
import unnamed.TintedDrawableCache;
import unnamed.ThemeColors;
import unnamed.UserProfile;
import unnamed.WorkoutUtils;

public class SelectDumbbellWeightActivity extends BaseActivity implements ItemClickHelper.SelectionListener {
	/**
	 * Built with the activity, so onCreate can set the highlighted index before the adapter is
	 * attached.
	 */
	public final WeightAdapter adapter = new WeightAdapter();

	/**
	 * position defaults to 0, so with no extra the first cell is preselected. The other three
	 * default to -1 and are simply returned to the caller.
	 */
	public int position, workoutPosition, elementPosition, setPosition;

	public TextView kgButton, lbButton;
	public RecyclerView recyclerView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		position = getIntent().getIntExtra("position", 0);
		workoutPosition = getIntent().getIntExtra("workoutPosition", -1);
		elementPosition = getIntent().getIntExtra("elementPosition", -1);
		setPosition = getIntent().getIntExtra("setPosition", -1);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_weight);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setTitle(R.string.app_name);
			actionBar.setSubtitle(R.string.one_dumbbell_weight);
		}

		kgButton = findViewById(R.id.kg);
		lbButton = findViewById(R.id.lb);

		recyclerView = findViewById(R.id.list);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
		recyclerView.setLayoutManager(layoutManager);

		// Set ahead of setAdapter, so the first bind already shows the incoming selection.
		adapter.selectedPosition = position;
		adapter.notifyDataSetChanged();
		recyclerView.setAdapter(adapter);

		new ItemClickHelper(recyclerView, this);

		kgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The unit is stored first, so updateUnits and the rebind read the new choice.
				UserProfile.putString("equipmentWeightUnits", "kg");
				updateUnits();
			}
		});
		lbButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserProfile.putString("equipmentWeightUnits", "lb");
				updateUnits();
			}
		});

		updateUnits();
	}

	public final void updateUnits() {
		kgButton.setBackground(TintedDrawableCache.getTintedDrawable(R.drawable.badge, Color.WHITE));
		// The selected unit stays fully opaque and the other is faded to 0.3; an unexpected stored
		// unit leaves both faded.
		kgButton.setAlpha("kg".equals(UserProfile.getWeightUnit()) ? 1.0f : 0.3f);
		lbButton.setBackground(TintedDrawableCache.getTintedDrawable(R.drawable.badge, Color.WHITE));
		lbButton.setAlpha("lb".equals(UserProfile.getWeightUnit()) ? 1.0f : 0.3f);
		// Forces every visible cell to rebind, so its label is formatted again with the current
		// setting.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemClick(RecyclerView parent, View itemView, int position) {
		Intent data = new Intent();
		data.putExtra("workoutPosition", workoutPosition);
		data.putExtra("elementPosition", elementPosition);
		data.putExtra("setPosition", setPosition);
		data.putExtra("position", position);
		// If this activity runs inside a parent activity, the parent is given the same result too.
		if(getParent() != null)
			getParent().setResult(RESULT_OK, data);
		setResult(RESULT_OK, data);

		finish();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public static final class WeightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public int selectedPosition;

		public static final class WeightHolder extends RecyclerView.ViewHolder {
			public final TextView textView;

			public WeightHolder(View itemView) {
				super(itemView);
				this.textView = itemView.findViewById(R.id.weight);
			}
		}

		@Override
		public final int getItemCount() {
			// The count is fixed at 200, so indexes run 0 to 199 and each is passed as-is to
			// formatIncrement. Tapping the cell at index 9 returns position 9, the second cell of
			// the third row.
			return 200;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutUtils.inflate(parent, R.layout.item_weight, parent, false);
			return new WeightHolder(view);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			WeightHolder holder = (WeightHolder) viewHolder;

			holder.textView.setText(WorkoutUtils.formatIncrement(position));
			// Holders are recycled, so the non-selected branch must reset the text color and clear
			// the background. Otherwise an old highlight would linger.
			if(position == selectedPosition) {
				holder.textView.setTextColor(ThemeColors.getColor(R.attr.theme_color_action_text));
				holder.textView.setBackgroundColor(ThemeColors.getColor(R.attr.colorAccent));
			} else {
				holder.textView.setTextColor(ThemeColors.getColor(R.attr.colorAccent));
				holder.textView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}
}

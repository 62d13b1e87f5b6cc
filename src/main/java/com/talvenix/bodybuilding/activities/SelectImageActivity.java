/*
 * Reads image names from the images XML resource, shows each one as an icon in a three-column
 * grid, and returns the tapped name under the "image" extra. Parsing happens before super.onCreate
 * and fills imageNames. The adapter then shares that same list by reference, so a list index and a
 * grid position always match.
 */
package com.talvenix.bodybuilding.activities;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unnamed.BaseActivity;
import unnamed.ItemClickHelper;
import unnamed.LayoutUtils;
import unnamed.ThemeUtils;

public class SelectImageActivity extends BaseActivity implements ItemClickHelper.SelectionListener {

	public RecyclerView recyclerView;
	public ArrayList imageNames;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// If parsing throws, the names collected so far are kept and the grid shows just those; an
		// empty list gives an empty grid.
		imageNames = new ArrayList();
		try {
	        XmlResourceParser xpp = Program.context.getResources().getXml(R.xml.images);
	        int eventType;
	        String tagName;
	        String imageName;
	        // The current event is read before next advances the parser, so the opening event is
	        // checked too. Only start tags named "image" add an entry, taking their "name"
	        // attribute, which is null when that attribute is absent.
	        while((eventType = xpp.getEventType()) != XmlPullParser.END_DOCUMENT) {
	        	tagName = xpp.getName();
	            if(eventType == XmlPullParser.START_TAG) {
	            	if("image".equals(tagName)) {
	            		imageName = xpp.getAttributeValue(null, "name");
	                	imageNames.add(imageName);
	            	}
	            }
	            xpp.next();
	        }
	        xpp.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		// Setup toolbar
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setTitle(R.string.title_choose_image);
		}

		recyclerView = findViewById(R.id.list);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		recyclerView.setLayoutManager(layoutManager);

		ImageAdapter adapter = new ImageAdapter();
		adapter.imageNames = imageNames;
		recyclerView.setAdapter(adapter);

		new ItemClickHelper(recyclerView, this);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onItemClick(RecyclerView parent, View itemView, int position) {
		Intent data = new Intent();
		// position indexes imageNames directly; the raw list needs this cast to String.
		String imageName = (String)imageNames.get(position);
		data.putExtra("image", imageName);
		// When this activity is embedded in a parent, the parent receives the same result as well.
		if (getParent() != null)
			getParent().setResult(RESULT_OK, data);
		setResult(RESULT_OK, data);

		finish();
	}

	public static final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public ArrayList imageNames;
		
		public static final class ImageHolder extends RecyclerView.ViewHolder {
			public final ImageView iconView;

			public ImageHolder(View itemView) {
				super(itemView);
				this.iconView = itemView.findViewById(R.id.icon);
			}
		}

		@Override
		public final int getItemCount() {
			// A null list counts as zero items, so an adapter whose list was never set shows
			// nothing.
			return imageNames == null ? 0 : imageNames.size();
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutUtils.inflate(parent, R.layout.item_image, parent, false);
			return new ImageHolder(view);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ImageHolder holder = (ImageHolder) viewHolder;
			String imageName = (String)imageNames.get(position);
			// Each name is turned into a drawable resource id by ThemeUtils.getIconRes. The image
			// is replaced on every bind, so a recycled holder never keeps a stale icon.
			holder.iconView.setImageResource(ThemeUtils.getIconRes(imageName));
		}
	}
}

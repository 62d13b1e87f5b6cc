/*
 * Fills a list of app rows from the static appNames array of package names. onCreateViewHolder
 * inflates an item_app row and wraps it in a holder that caches its five child views.
 * onBindViewHolder looks the package up in AppCatalog for icon, banner, title and text, shows the
 * ad label only when the package isn't installed, and makes a tap open the store page. appNames
 * must be set before the list can show rows; while it is null the list is empty.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.R;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package names, one per row, indexed by adapter position; static, so every adapter instance
     * shares the same array.
     */
    public static String[] appNames;

    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        public final TextView adLabelView;
        public final ImageView bannerView;
        public final ImageView iconView;
        public final TextView textView;
        public final TextView titleView;

        public AppViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.icon);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.textView = (TextView) view.findViewById(R.id.text);
            this.bannerView = (ImageView) view.findViewById(R.id.banner);
            this.adLabelView = (TextView) view.findViewById(R.id.ad_label);
        }
    }

    @Override
    public final int getItemCount() {
        // A null array counts as zero rows, so the adapter can be attached before appNames is
        // filled.
        return appNames == null ? 0 : appNames.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int visibility;
        AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
        appViewHolder.titleView.setTextColor(Color.WHITE);
        appViewHolder.textView.setTextColor(Color.WHITE);
        Context context = viewHolder.itemView.getContext();
        String packageName = appNames[position];
        PackageManager packageManager = context.getPackageManager();
        // The ad label is hidden when the app is already installed; INVISIBLE keeps its space.
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            visibility = View.INVISIBLE;
        } catch (PackageManager.NameNotFoundException unused) {
            visibility = View.VISIBLE;
        }
        appViewHolder.adLabelView.setVisibility(visibility);
        // A tap opens the app's store page.
        viewHolder.itemView.setOnClickListener(v -> AppUtils.openStorePage((Activity) v.getContext(), packageName, "apps"));
        // With no catalog entry, the four views are left as they were, so a recycled row keeps the
        // icon, banner and texts of the package it showed before.
        AppCatalog.Entry entry = AppCatalog.find(packageName);
        if (entry != null) {
            appViewHolder.iconView.setImageResource(entry.iconRes);
            appViewHolder.bannerView.setImageResource(entry.bannerRes);
            appViewHolder.titleView.setText(entry.title);
            appViewHolder.textView.setText(entry.description);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppViewHolder(LayoutUtils.inflate(viewGroup, R.layout.item_app, viewGroup, false));
    }
}

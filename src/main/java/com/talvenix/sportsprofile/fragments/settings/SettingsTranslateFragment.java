/*
 * Shows a settings screen that opens a translation website when tapped and, when the device's
 * system language is in a fixed list, swaps its help text for a request to improve the
 * translation.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvenix.bodybuilding.R;

public class SettingsTranslateFragment extends Fragment {
    /** Languages the app is translated into, whose speakers are asked to improve the translation. */
    public static final String[] LANGUAGES = {"de", "es", "fr", "it", "pt", "pl", "tr", "uk", "ja", "ko", "zh"};

    /**
     * Sends an ACTION_VIEW intent with the site's URL, so the system chooses an app that handles
     * web links.
     */
    private void openSite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://translate.sample.example"));
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_translate, container, false);
        // The listener sits on the root view, so any tap not consumed by a child opens the site.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSite();
            }
        });

        TextView tv = view.findViewById(R.id.help_us);
        // Reads the system configuration, not the app's, so the first device language decides, for
        // example "de" for German.
        String lang = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        // Replace the help text when the system language is one of the listed languages
        for (String code : LANGUAGES) {
            // The match must be exact: "en" matches no code, so the layout's own text stays.
            if (TextUtils.equals(code, lang)) {
                tv.setText("Help us improve\n\nthe translation of the app\n\non");
                break;
            }
        }
        return view;
    }
}

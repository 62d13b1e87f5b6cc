/*
 * Builds the settings header list from the pref_headers XML resource, then inserts a cloud-sync
 * header and a header that opens the store's subscription page. The document must start with a
 * preference-headers element. Each header child gives a fragment, an icon and a title, and other
 * elements are skipped together with their contents. Parse failures are printed, and the headers
 * read so far are kept.
 */
package com.talvenix.bodybuilding.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;

import com.talvenix.bodybuilding.R;
import com.talvenix.sportsprofile.activities.SettingsActivityBase;
import com.talvenix.sportsprofile.fragments.settings.SettingsCloudFragment;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

import unnamed.PrefHeaderAttrs;

public class SettingsActivity extends SettingsActivityBase {
	@Override
	public final void buildHeaders(ArrayList headers) {
		try (XmlResourceParser xml = getResources().getXml(R.xml.pref_headers)) {
			AttributeSet attrs = Xml.asAttributeSet(xml);
			while (true) {
				int type;
				do {
					type = xml.next();
				} while (type != XmlPullParser.END_DOCUMENT && type != XmlPullParser.START_TAG);
				String nodeName = xml.getName();
				// Any other first start tag, or reaching the end with none at all, throws, and the
				// outer catch prints it.
				if ("preference-headers".equals(nodeName)) {
					break;
				}
				StringBuilder sb = new StringBuilder();
				sb.append("XML document must start with <preference-headers> tag; found");
				sb.append(nodeName);
				sb.append(" at ");
				sb.append(xml.getPositionDescription());
				throw new RuntimeException(sb.toString());
			}
			int depth = xml.getDepth();
			while (true) {
				int type;
				type = xml.next();
				// Stops at end of document or at the end tag at the root's depth. End tags and
				// text are ignored.
				if (type == XmlPullParser.END_DOCUMENT || (type == XmlPullParser.END_TAG && xml.getDepth() <= depth)) {
					break;
				} else if (type != XmlPullParser.END_TAG && type != XmlPullParser.TEXT) {
					if ("header".equals(xml.getName())) {
						Header header = new Header();

						try (TypedArray sa = obtainStyledAttributes(attrs, PrefHeaderAttrs.HEADER_ATTRS)) {
							TypedValue tv = sa.peekValue(2);
							// A string title given as a resource reference fills titleRes, and a
							// literal string fills title. A value of any other type leaves both
							// unset.
							if (tv != null && tv.type == TypedValue.TYPE_STRING) {
								if (tv.resourceId != 0) {
									header.titleRes = tv.resourceId;
								} else {
									header.title = tv.string;
								}
							}
							header.iconRes = sa.getResourceId(1, 0);
							header.fragment = sa.getString(0);
						}
						headers.add(header);
					} else {
						// Skip unknown elements together with their children
						int outerDepth = xml.getDepth();
						do {
							type = xml.next();
						} while (type != XmlPullParser.END_DOCUMENT && (type != XmlPullParser.END_TAG || xml.getDepth() > outerDepth));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These inserts need the list to hold at least two headers, and at least four after the
		// first insert; with fewer, ArrayList.add throws. With six parsed headers A to F, the
		// order becomes A, B, cloud, C, D, subscriptions, E, F.
		Header header = new Header();
		header.titleRes = R.string.pref_cloud_sync;
		header.iconRes = R.drawable.cloud_24;
		header.fragment = SettingsCloudFragment.class.getName();
		headers.add(2, header);
		Intent subscriptionsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
		Header header2 = new Header();
		header2.titleRes = R.string.subscriptions;
		header2.iconRes = R.drawable.subscriptions_24;
		header2.intent = subscriptionsIntent;
		headers.add(5, header2);
	}
}

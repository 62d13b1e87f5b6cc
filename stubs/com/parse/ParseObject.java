// Stand-in for com.parse.ParseObject of the Parse Android SDK. The Parse server cannot be had here: objects are
// saved for real into the local store of com.parse.Parse, one JSON array of rows per class name.
package com.parse;

import com.parse.boltsinternal.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class ParseObject {
    private final String className;
    private final JSONObject data;

    public ParseObject(String className) {
        this(className, new JSONObject());
    }

    ParseObject(String className, JSONObject data) {
        this.className = className;
        this.data = data;
    }

    public String getObjectId() {
        return data.optString("objectId", null);
    }

    public String getString(String key) {
        return data.optString(key, null);
    }

    public void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Inserts the row (a new object gets an id) or replaces the stored row with the same id. */
    public Task<Void> saveInBackground() {
        if (getObjectId() == null) {
            put("objectId", UUID.randomUUID().toString());
        }
        JSONArray rows = load(className);
        int i = 0;
        while (i < rows.length() && !getObjectId().equals(rows.optJSONObject(i).optString("objectId"))) {
            i++;
        }
        try {
            rows.put(i, data);
        } catch (JSONException e) {
            return Task.forError(e);
        }
        Parse.store().edit().putString(className, rows.toString()).apply();
        return Task.forResult(null);
    }

    static JSONArray load(String className) {
        try {
            return new JSONArray(Parse.store().getString(className, "[]"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

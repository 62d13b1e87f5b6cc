// Stand-in for com.parse.ParseQuery of the Parse Android SDK. The Parse server cannot be had here: queries read
// the rows that ParseObject saved into the local store of com.parse.Parse.
package com.parse;

import com.parse.boltsinternal.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {
    private final String className;
    private final Map<String, Object> where = new HashMap<>();

    private ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<>(className);
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        where.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public Task<List<T>> findInBackground() {
        List<T> found = new ArrayList<>();
        JSONArray rows = ParseObject.load(className);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            boolean match = true;
            for (Map.Entry<String, Object> condition : where.entrySet()) {
                match &= condition.getValue().equals(row.opt(condition.getKey()));
            }
            if (match) {
                found.add((T) new ParseObject(className, row));
            }
        }
        return Task.forResult(found);
    }
}

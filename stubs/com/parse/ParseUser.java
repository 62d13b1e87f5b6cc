// Stand-in for com.parse.ParseUser of the Parse Android SDK. The Parse server cannot be had here: users are rows of
// the class "_User" in the local store of com.parse.Parse, with a salted SHA-256 of the password that log-in checks;
// the signed-in user's id is kept in the same store.
package com.parse;

import com.parse.boltsinternal.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

public class ParseUser extends ParseObject {
    private String password;

    public ParseUser() {
        super("_User");
    }

    private ParseUser(JSONObject row) {
        super("_User", row);
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public static ParseUser getCurrentUser() {
        JSONObject row = find("objectId", Parse.store().getString("currentUser", null));
        return row == null ? null : new ParseUser(row);
    }

    /**
     * The Parse SDK refuses to sign up a user that already has an object id; this stub does not
     * check, so a second call on a signed-up user fails with USERNAME_TAKEN, because its own
     * stored row matches its username.
     */
    public Task<Void> signUpInBackground() {
        if (getUsername() == null || getUsername().isEmpty()) {
            return Task.forError(new IllegalArgumentException("Username cannot be missing or blank"));
        }
        if (password == null || password.isEmpty()) {
            return Task.forError(new IllegalArgumentException("Password cannot be missing or blank"));
        }
        if (find("username", getUsername()) != null) {
            return Task.forError(new ParseException(ParseException.USERNAME_TAKEN, "Account already exists for this username."));
        }
        String salt = UUID.randomUUID().toString();
        put("salt", salt);
        put("password", hash(salt, password));
        saveInBackground();
        Parse.store().edit().putString("currentUser", getObjectId()).apply();
        return Task.forResult(null);
    }

    /**
     * The Parse SDK throws IllegalArgumentException for a null username or password; this stub
     * gives OBJECT_NOT_FOUND for them instead.
     */
    public static Task<ParseUser> logInInBackground(String username, String password) {
        JSONObject row = find("username", username);
        if (row == null || !row.optString("password").equals(hash(row.optString("salt"), password))) {
            return Task.forError(new ParseException(ParseException.OBJECT_NOT_FOUND, "Invalid username/password."));
        }
        Parse.store().edit().putString("currentUser", row.optString("objectId")).apply();
        return Task.forResult(new ParseUser(row));
    }

    /** The stand-in cannot verify a third-party token: it signs in (or creates) the user named after authType and id. */
    public static Task<ParseUser> logInWithInBackground(String authType, Map<String, String> authData) {
        String username = authType + ":" + authData.get("id");
        JSONObject row = find("username", username);
        ParseUser user = row == null ? new ParseUser() : new ParseUser(row);
        if (row == null) {
            user.setUsername(username);
            user.saveInBackground();
        }
        Parse.store().edit().putString("currentUser", user.getObjectId()).apply();
        return Task.forResult(user);
    }

    public static void logOut() {
        Parse.store().edit().remove("currentUser").apply();
    }

    private static JSONObject find(String key, String value) {
        JSONArray rows = load("_User");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optString(key).equals(value)) {
                return rows.optJSONObject(i);
            }
        }
        return null;
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, digest).toString(16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for com.parse.Parse of the Parse Android SDK. The Parse server cannot be had here: this stand-in keeps
// the "server" (users and objects) in a private SharedPreferences file of the app on this machine.
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

public final class Parse {
    private static Context context;

    public static void initialize(Context context) {
        Parse.context = context.getApplicationContext();
    }

    static SharedPreferences store() {
        return context.getSharedPreferences("parse_server", Context.MODE_PRIVATE);
    }
}

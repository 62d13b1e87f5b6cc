package com.talvenix.bodybuilding;

import com.talvenix.bodybuilding.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class H5TmpProbe {
    @Test
    public void probe() {
        unnamed.UserProfile.putFloat("weight", 80);
        unnamed.UserProfile.putFloat("height", 1.8f);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("=== MAIN UP");
        android.os.Bundle b = new android.os.Bundle();
        b.putString("id", "beginner");
        Program.startFragment(unnamed.WorkoutMasterFragment.class, b);
        ShadowLooper.idleMainLooper();
        System.out.println("=== MASTER UP");
        new androidx.appcompat.app.AlertDialog.Builder(a).setMessage("x").create().show();
        System.out.println("=== DIALOG UP");
    }
}

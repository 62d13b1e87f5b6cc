package com.talvenix.sportsprofile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows an exercise picture: the drawable named like the exercise's animation.
 */
public class AnimatedImageView extends ImageView {

    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(String name) {
        setAnimation(name, null);
    }

    /** frames are not read: the picture is one still image. A null or unknown name shows nothing. */
    public void setAnimation(String name, ArrayList frames) {
        Context context = getContext();
        setImageResource(name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }
}

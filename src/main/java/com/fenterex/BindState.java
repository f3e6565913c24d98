package com.fenterex;

import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * A short sideways shake that marks a wrong entry.
 */
public class BindState extends TranslateAnimation {

    public BindState() {
        super(0f, 12f, 0f, 0f);
        setDuration(400L);
        setInterpolator(new CycleInterpolator(3f));
    }
}

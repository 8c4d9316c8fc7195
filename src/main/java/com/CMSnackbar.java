package com;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Thin wrapper over design's Snackbar; durations are Snackbar's (-1 short, 0 long).
 */
public class CMSnackbar {

    private final Snackbar snackbar;

    private CMSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static CMSnackbar make(View view, int resId, int duration) {
        return new CMSnackbar(Snackbar.make(view, resId, duration));
    }

    public static CMSnackbar make(View view, CharSequence text, int duration) {
        return new CMSnackbar(Snackbar.make(view, text, duration));
    }

    public CMSnackbar setAction(CharSequence text, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        return this;
    }

    public void show() {
        snackbar.show();
    }
}

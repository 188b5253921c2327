/*
 * Keeps only the view; each animate() call builds a new ViewAnimator and Visibility around it.
 */
package com.quiz.anim;

import android.view.View;

import lib.app.anim.ViewAnimator;

/**
 * Another name for ViewAnimator's fade in/out: of(v).animate() is ViewAnimator.with(v).visibility().
 */
public final class VisibilityAnimator {
    private final View view;

    private VisibilityAnimator(View view) {
        this.view = view;
    }

    public static VisibilityAnimator of(View view) {
        return new VisibilityAnimator(view);
    }

    public ViewAnimator.Visibility animate() {
        return ViewAnimator.with(view).visibility();
    }
}

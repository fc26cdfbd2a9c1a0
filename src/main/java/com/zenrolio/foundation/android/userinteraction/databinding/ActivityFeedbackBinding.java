/*
 * Binds the feedback activity layout's views. bind finds the toolbar and button under the given
 * root and passes all three to the private constructor, so every instance holds views already
 * found.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.zenrolio.foundation.android.userinteraction.R;

/**
 * View binding of layout activity_feedback, written by hand since no binding generator runs in this
 * build.
 */
public final class ActivityFeedbackBinding {

    public final View root;
    public final Toolbar toolbar;
    public final Button button;

    private ActivityFeedbackBinding(View root, Toolbar toolbar, Button button) {
        this.root = root;
        this.toolbar = toolbar;
        this.button = button;
    }

    public static ActivityFeedbackBinding bind(View root) {
        // requireViewById throws when an id is missing under root, so a layout without the toolbar
        // or button fails here rather than later.
        return new ActivityFeedbackBinding(
                root,
                ViewCompat.requireViewById(root, R.id.toolbar),
                ViewCompat.requireViewById(root, R.id.button));
    }
}

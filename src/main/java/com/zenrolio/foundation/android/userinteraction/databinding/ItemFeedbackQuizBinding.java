package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.core.view.ViewCompat;

import com.zenrolio.foundation.android.userinteraction.R;

/**
 * View binding of layout item_feedback_quiz, written by hand since no binding generator runs in this
 * build.
 */
public final class ItemFeedbackQuizBinding {

    public final View root;
    public final RadioButton radioButton;

    private ItemFeedbackQuizBinding(View root, RadioButton radioButton) {
        this.root = root;
        this.radioButton = radioButton;
    }

    public static ItemFeedbackQuizBinding bind(View root) {
        return new ItemFeedbackQuizBinding(root, ViewCompat.requireViewById(root, R.id.radioButton));
    }
}

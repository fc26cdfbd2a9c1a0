/*
 * Renders the stage passed in through newInstance's arguments, reading it back in onViewCreated,
 * and reports choices through lambdas that the host sets. Listeners must be set before the view is
 * created, because onStageChanged fires once during onViewCreated and a null listener just drops
 * the call.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrolio.foundation.android.userinteraction.R
import feedback.QuizAdapter

/**
 * Shows one stage of the feedback screen: a question stage lists its options, any other stage takes
 * the user's comment. The screen hears the choices through the listeners.
 */
class FeedbackStageFragment : Fragment(R.layout.fragment_feedback_stage) {
    private var onItemSelected: ((Int) -> Unit)? = null
    private var onStageChanged: ((Boolean) -> Unit)? = null
    private var onMessageChanged: ((String) -> Unit)? = null

    fun setOnItemSelectedListener(listener: (Int) -> Unit) {
        onItemSelected = listener
    }

    /**
     * The listener hears whether the shown stage is the final one.
     */
    fun setOnStageChangedListener(listener: (Boolean) -> Unit) {
        onStageChanged = listener
    }

    fun setOnMessageChangedListener(listener: (String) -> Unit) {
        onMessageChanged = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stage must have been put in the arguments by newInstance, and checkNotNull throws
        // otherwise.
        val stage = checkNotNull(BundleCompat.getSerializable(requireArguments(), KEY_STAGE, TitledStage::class.java))
        ViewCompat.requireViewById<TextView>(view, R.id.title).setText(stage.title)
        val options = ViewCompat.requireViewById<RecyclerView>(view, R.id.options)
        val comment = ViewCompat.requireViewById<EditText>(view, R.id.comment)
        if (stage is QuestionStage) {
            comment.visibility = View.GONE
            options.layoutManager = LinearLayoutManager(view.context)
            // Whatever option QuizAdapter reports on a choice is forwarded to onItemSelected, and
            // with no listener set the choice is ignored.
            options.adapter = QuizAdapter(stage.questions) { option -> onItemSelected?.invoke(option) }
        } else {
            options.visibility = View.GONE
            // Every text change passes the whole comment, not just the change, to
            // onMessageChanged.
            comment.doAfterTextChanged { text -> onMessageChanged?.invoke(text.toString()) }
        }
        // true means the shown stage is a final comment stage, which is any stage that is not a
        // QuestionStage, such as an IssueStage.
        onStageChanged?.invoke(stage !is QuestionStage)
    }

    companion object {
        private const val KEY_STAGE = "stage"

        /**
         * The stage goes into the arguments as a Serializable, so it survives the fragment being
         * recreated.
         */
        fun newInstance(stage: TitledStage) = FeedbackStageFragment().apply {
            arguments = bundleOf(KEY_STAGE to stage)
        }
    }
}

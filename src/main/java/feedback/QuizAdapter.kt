/*
 * Shows string resource ids as single-choice radio rows and reports the chosen id to a callback.
 * The adapter owns the selected position. Each holder's click handler moves that position and asks
 * the adapter to rebind the old and new rows. onBindViewHolder then sets each radio's checked
 * state from the position.
 */
package feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import bindingfactory.ViewHolderBindingFactory
import com.zenrolio.foundation.android.userinteraction.R
import com.zenrolio.foundation.android.userinteraction.databinding.ItemFeedbackQuizBinding
import viewbinding.viewBinding

class QuizAdapter(
    private val items: List<Int>,
    private val clickListener: (Int) -> Unit
) : RecyclerView.Adapter<QuizAdapter.QuizViewHolder>() {

    /**
     * -1 means no row is selected yet.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizViewHolder {
        return QuizViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_feedback_quiz, parent, false),
            clickListener
        )
    }

    override fun onBindViewHolder(holder: QuizViewHolder, position: Int) {
        val item = items[position]
        // Set on every bind so a recycled holder never keeps a stale checked state.
        holder.binding.radioButton.isChecked = selectedPosition == position
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class QuizViewHolder(
        private val rootView: View,
        private val itemClickListener: (Int) -> Unit
    ) : RecyclerView.ViewHolder(rootView) {

        val binding by viewBinding { ViewHolderBindingFactory(ItemFeedbackQuizBinding::class.java).bind(this) }

        fun bind(item: Int) {
            binding.radioButton.text = rootView.context.getString(item)
            itemView.setOnClickListener {
                // Rebinds the previously checked row so it unchecks, then the new row so it
                // checks.
                notifyItemChanged(selectedPosition)
                selectedPosition = bindingAdapterPosition
                notifyItemChanged(selectedPosition)
                itemClickListener(item)
            }
        }
    }

}

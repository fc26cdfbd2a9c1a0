/*
 * Debug overlay that shows a dark, semi-transparent label with the latest banner ad state, each
 * message prefixed by a running count of updates. Tapping the overlay hides it, and nothing here
 * shows it again.
 */
package com.zenrolio.foundation.android.advertising.banner

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.util.TypedValueCompat
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
class AdStatusView(context: Context) : FrameLayout(context) {

    /**
     * Incremented before each message is built, so the first setStatus call shows (1) after the
     * initial (0) text.
     */
    private var updateCount = 0
    private val statusText = TextView(context).apply {
        textSize = 16f
        setTextColor(Color.WHITE)
        val padding = 8.dp.roundToInt()
        setPadding(padding, padding, padding, padding)
        background = ColorDrawable(0xAA000000.toInt())
    }

    init {
        isClickable = true
        setOnClickListener { visibility = GONE }
        addView(statusText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        statusText.text = "(0) Ready..."
    }

    enum class AdState { SHOWING, REQUESTING, FAILED }

    fun setStatus(state: AdState, providerTag: String? = null) {
        updateCount++
        statusText.text = when (state) {
            AdState.SHOWING -> "($updateCount) Showing ad for: $providerTag"
            AdState.REQUESTING -> "($updateCount) Requesting..."
            AdState.FAILED -> "($updateCount) Failed to load ad"
        }
    }
}

/**
 * Converts dp to pixels with the system display metrics, so at density 2.0, 8.dp is 16 px.
 */
private val Int.dp get() = TypedValueCompat.dpToPx(toFloat(), Resources.getSystem().displayMetrics)

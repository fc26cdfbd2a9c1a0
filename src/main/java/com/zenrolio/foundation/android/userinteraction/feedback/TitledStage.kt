package com.zenrolio.foundation.android.userinteraction.feedback

import java.io.Serializable

/**
 * A stage of the feedback screen under a title (a string resource id). Shown as it is, it is the
 * final stage, where the user writes a comment.
 */
open class TitledStage(val title: Int) : Serializable

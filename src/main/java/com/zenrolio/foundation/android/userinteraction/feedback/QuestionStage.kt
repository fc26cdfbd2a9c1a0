package com.zenrolio.foundation.android.userinteraction.feedback

/**
 * A stage that asks the user to pick one of its options. Each option is a string resource id and is
 * also the key of the stage that follows it.
 */
data class QuestionStage(private val titleId: Int, val questions: List<Int>) : TitledStage(titleId)

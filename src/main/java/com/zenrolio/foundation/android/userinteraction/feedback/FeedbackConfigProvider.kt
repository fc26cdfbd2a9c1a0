package com.zenrolio.foundation.android.userinteraction.feedback

/**
 * Implemented by an application that opens the feedback screen without a config of the caller's.
 */
interface FeedbackConfigProvider {
    fun getFeedbackConfig(): FeedbackConfig
}

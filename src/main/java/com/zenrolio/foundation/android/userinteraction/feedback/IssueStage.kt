package com.zenrolio.foundation.android.userinteraction.feedback

/**
 * The final stage for a specific issue; choosing the option that leads to it marks an issue as
 * selected.
 */
class IssueStage(title: Int) : TitledStage(title)

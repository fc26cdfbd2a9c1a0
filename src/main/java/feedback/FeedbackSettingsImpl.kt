package feedback

/**
 * Feedback counts as given once the user picked an issue on the feedback screen.
 */
class FeedbackSettingsImpl(
    private val issueSelection: IssueSelectionProvider = IssueSelectionStore()
) : FeedbackSettings {
    override fun isFeedbackGiven() = issueSelection.issueWasSelected
}

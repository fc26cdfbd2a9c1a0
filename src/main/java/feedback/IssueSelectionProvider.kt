package feedback

/**
 * Whether the user has ever picked an issue on the feedback screen.
 */
interface IssueSelectionProvider {
    var issueWasSelected: Boolean
}

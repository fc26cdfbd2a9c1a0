/*
 * Tells whether the user has already given feedback.
 */
package feedback

interface FeedbackSettings {
    fun isFeedbackGiven(): Boolean
}

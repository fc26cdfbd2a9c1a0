/*
 * Checks the text that FeedbackMessage.buildMessage produces. It opens with a fixed header holding
 * the package name and a number, followed by the install source set through the shadow package
 * manager. A line of bracketed marks follows, and the user's body comes last.
 */
package feedback

import com.dalnolin.block.puzzle.cube.games.free.startUnity
import com.zenrolio.foundation.android.userinteraction.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackMessageTest {

    @Test
    fun `the message carries the app, the marks, the title and the attachments before the body`() {
        val context = startUnity().get()
        // The installer package is set so the message can be checked to include it in brackets.
        shadowOf(context.packageManager).setInstallSourceInfo(context.packageName, null, "com.android.vending")

        val message = FeedbackMessage(
            context,
            messageResId = R.string.feedback_option_other,
            messageBody = "The board froze.",
            attachments = listOf(" level 3 ", "score 1200"),
            quizIndex = 4,
            themeName = "Dark",
        ).buildMessage()

        assertTrue(message, message.startsWith("PLEASE DON’T REMOVE - [${context.packageName}, 1]"))
        assertTrue(message, message.contains("[com.android.vending]"))
        // The marks come in this order: the theme as T:{Dark}, RF, the resolved message text, then
        // each attachment trimmed (" level 3 " becomes [level 3]). The line ends with a space and
        // a newline.
        assertTrue(message, message.contains("[T:{Dark}][RF][Something else][level 3][score 1200] \n"))
        assertTrue(message, message.endsWith("\n The board froze."))

        val plain = FeedbackMessage(context, messageBody = "Hi").buildMessage()
        // With only a body given, the marks end in [F].
        assertTrue(plain, plain.contains("][F] \n"))
    }
}

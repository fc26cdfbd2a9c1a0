/*
 * Persists an issue-selected flag as a boolean under the key wasIssueSelected in the application's
 * default shared preferences, so it outlives the process.
 */
package feedback

import androidx.preference.PreferenceManager
import com.zenrolio.foundation.android.ApplicationDelegateBase
import delegates.booleanPreference

class IssueSelectionStore : IssueSelectionProvider {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationDelegateBase.getInstance())

    override var issueWasSelected: Boolean by preferences.booleanPreference(
        key = { "wasIssueSelected" }
    )
}

package state

import com.zenrolio.foundation.android.ApplicationDelegateBase

object AppState {

    /**
     * True during the app's first launch after install.
     */
    @JvmStatic
    fun isFirstLaunch() = ApplicationDelegateBase.getInstance().userExperienceSettings.getLaunchCount() <= 1
}

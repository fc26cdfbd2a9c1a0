package threading

import android.os.Looper

object LooperHolder {

    /**
     * The looper that UI-bound state is changed on: the main one.
     */
    @JvmStatic
    val looper: Looper
        get() = Looper.getMainLooper()
}

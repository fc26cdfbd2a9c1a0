// Stand-in for the in-app purchase flow (the billing service can't be had here): the purchase
// screen ends at once, unpaid, unless a test sets the outcome.
package com.zenrolio.foundation.android.userinteraction.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity

class PurchaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_OK, Intent().putExtra(EXTRA_SUCCESS, purchaseSucceeds))
        finish()
    }

    /**
     * Opens the purchase flow with a purchase config and tells whether the purchase succeeded.
     */
    class Contract : ActivityResultContract<PurchaseConfig?, Boolean>() {
        override fun createIntent(context: Context, input: PurchaseConfig?): Intent =
            Intent(context, PurchaseActivity::class.java).putExtra(EXTRA_CONFIG, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
            resultCode == Activity.RESULT_OK && intent?.getBooleanExtra(EXTRA_SUCCESS, false) == true
    }

    companion object {
        private const val EXTRA_CONFIG = "purchase_config"
        private const val EXTRA_SUCCESS = "success"

        /**
         * Billing can't be reached here, so purchases end unpaid; only a test sets this.
         */
        @VisibleForTesting
        @JvmStatic
        var purchaseSucceeds = false
    }
}

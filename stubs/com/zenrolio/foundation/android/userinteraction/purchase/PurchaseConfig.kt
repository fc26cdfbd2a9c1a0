// Stand-in for the in-app purchase flow (the billing service can't be had here): what to buy.
package com.zenrolio.foundation.android.userinteraction.purchase

import java.io.Serializable

data class PurchaseConfig(val productId: String) : Serializable

/*
 * Carries the feedback screen's settings across a Parcel. writeToParcel writes the fields in a
 * fixed order, and CREATOR's createFromParcel reads them back in that same order, so the two must
 * change together.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseConfig
import email.EmailParams

/**
 * What the feedback screen shows and where the feedback goes. stages maps -1 to the opening
 * QuestionStage and each option to the stage it leads to. A rating of -1 means the user gave none;
 * extraInfo is attached to the message.
 */
data class FeedbackConfig(
    val emailParams: EmailParams,
    val stages: Map<Int, TitledStage>,
    val theme: Int,
    val rating: Int = -1,
    val extraInfo: List<String>? = null,
    val purchaseConfig: PurchaseConfig? = null,
    val isDarkTheme: Boolean = false,
    val isVibrationEnabled: Boolean = false,
    val isSoundEnabled: Boolean = false,
    val isSingleFeedbackStage: Boolean = false,
    val sendEmailDirectly: Boolean = false,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(emailParams)
        // stages is copied into a LinkedHashMap, which is Serializable and keeps the map's
        // iteration order, because the Map interface itself need not be Serializable.
        dest.writeSerializable(LinkedHashMap(stages))
        dest.writeInt(theme)
        dest.writeInt(rating)
        // writeStringList accepts null and createStringArrayList reads it back as null, so a
        // missing extraInfo stays null.
        dest.writeStringList(extraInfo)
        dest.writeSerializable(purchaseConfig)
        // The five flags travel as one array whose positions match the indexes createFromParcel
        // reads: 0 dark theme, 1 vibration, 2 sound, 3 single stage, 4 send directly.
        dest.writeBooleanArray(
            booleanArrayOf(isDarkTheme, isVibrationEnabled, isSoundEnabled, isSingleFeedbackStage, sendEmailDirectly)
        )
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeedbackConfig> {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): FeedbackConfig {
                val emailParams = source.readSerializable() as EmailParams
                val stages = source.readSerializable() as Map<Int, TitledStage>
                val theme = source.readInt()
                val rating = source.readInt()
                val extraInfo = source.createStringArrayList()
                val purchaseConfig = source.readSerializable() as PurchaseConfig?
                val flags = checkNotNull(source.createBooleanArray())
                return FeedbackConfig(
                    emailParams, stages, theme, rating, extraInfo, purchaseConfig,
                    isDarkTheme = flags[0],
                    isVibrationEnabled = flags[1],
                    isSoundEnabled = flags[2],
                    isSingleFeedbackStage = flags[3],
                    sendEmailDirectly = flags[4],
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<FeedbackConfig>(size)
        }
    }
}

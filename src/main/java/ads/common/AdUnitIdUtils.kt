/*
 * Keeps only the last five characters of an ad unit ID, so "abcdefg" becomes "cdefg"; shorter IDs
 * are returned unchanged.
 */
package ads.common

object AdUnitIdUtils {

    @JvmStatic
    fun shortenAdUnitId(adUnitId: String): String {
        return if (adUnitId.length > 5) {
            adUnitId.substring(adUnitId.length - 5)
        } else {
            adUnitId
        }
    }
}

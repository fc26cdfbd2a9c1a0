/*
 * Tells whether the running device is in a set of known devices by comparing the lowercased Build
 * brand and device names by value.
 */
package device.quirks

import android.os.Build

internal object DeviceQuirks {

    class DeviceId(
        private val brand: String,
        private val device: String
    ) {

        /**
         * Two ids are equal only when both brand and device match exactly, and hashCode mixes the
         * same two fields, so set lookups agree with equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeviceId) return false

            if (brand != other.brand) return false
            if (device != other.device) return false

            return true
        }

        override fun hashCode(): Int {
            var result = brand.hashCode()
            result = 31 * result + device.hashCode()
            return result
        }

        override fun toString() = "Device(brand=$brand, device=$device)"
    }

    /**
     * Lowercasing makes the match case-insensitive only if entries in knownDevices are lowercase
     * too.
     */
    private val currentDevice = DeviceId(
        brand = Build.BRAND.lowercase(),
        device = Build.DEVICE.lowercase()
    )

    private val knownDevices = mutableSetOf<DeviceId>()

    @JvmStatic
    val isKnownDevice: Boolean
        get() = currentDevice in knownDevices
}

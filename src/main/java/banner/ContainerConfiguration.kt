package banner

import android.graphics.Color

/**
 * The look of a banner container: its background and an optional divider line along one edge
 * (none when dividerHeight is 0).
 */
data class ContainerConfiguration(
    val backgroundColor: Int = Color.BLACK,
    val dividerHeight: Int = 0,
    val dividerColor: Int = Color.DKGRAY,
    val dividerPosition: DividerPosition = DividerPosition.TOP,
)

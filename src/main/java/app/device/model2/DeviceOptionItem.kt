/*
 * Describes one option with its texts, an icon resource, a type and a purchase link.
 */
package app.device.model2

import com.oblenor.common.entity.BaseEntity

class DeviceOptionItem(
    val title: String,
    val subTitle: String,
    val warn: String,
    val drawableId: Int,
    val sandType: Int = 1,
    //todo checkedType及isChecked可封装成接口，由上层实现
    var checkedType: Int = 0,
    val buyLink: String = "",
    var isChecked: Boolean = sandType == checkedType,
    var isSelected: Boolean = false
) : BaseEntity()

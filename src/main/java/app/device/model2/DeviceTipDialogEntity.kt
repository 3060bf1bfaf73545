/*
 * Holds private texts, an image URL and a tip for a dialog; none of them can be read from outside
 * the class.
 */
package app.device.model2

import com.oblenor.common.entity.BaseEntity

class DeviceTipDialogEntity(
    private val subtitle: String,
    private val context: String,
    private val confirm: String,
    private val imgUrl: String,
    private val tip: String,
) : BaseEntity()

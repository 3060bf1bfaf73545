/*
 * Keeps a model and a province, city and area code; only model can be read outside.
 */
package app.device.model2

import com.oblenor.common.entity.BaseEntity

class DeviceLocationState : BaseEntity() {
    var model = ""
    private var province = ""
    private var city = ""
    private var adCode = ""
}

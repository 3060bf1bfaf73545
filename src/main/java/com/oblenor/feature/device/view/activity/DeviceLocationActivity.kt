/*
 * Declares an activity with nothing beyond what BaseCompatActivity provides.
 */
package com.oblenor.feature.device.view.activity

import com.oblenor.common.app.BaseCompatActivity

class DeviceLocationActivity : BaseCompatActivity()

/*
 * Shows the first confirmation page. Its start text moves the parent DeviceAffirmFragment to index
 * 1, which is the step-1 page; taps do nothing when another fragment is the parent.
 */
package com.oblenor.feature.device.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.melvilia.R

class DeviceAffirmStepFirstFragment : BaseCompatFragment() {
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        val view = inflater.inflate(R.layout.device_fragment_affirm_catta, null)

        val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)

        val tvStart = view.findViewById<TextView>(R.id.tv_start)
        // The fragment itself is the click listener, so taps on the start text arrive in onClick
        // below.
        tvStart?.setOnClickListener(this)

        return view
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.run {
            when (id) {
                R.id.tv_start -> {
                    if (getParentFragment() is DeviceAffirmFragment) {
                        val parent = getParentFragment() as? DeviceAffirmFragment
                        parent?.goToStep(1)
                    }
                }
            }
        }
    }

}

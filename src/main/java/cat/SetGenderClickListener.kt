/*
 * Forwards each click to the gender fragment's onClick, passing 300 to DeviceClickListener.
 */
package cat

import android.view.View
import com.oblenor.common.widget.DeviceClickListener
import com.oblenor.feature.cat.view.fragment.SetGenderFragment

class SetGenderClickListener(private val fragment: SetGenderFragment) : DeviceClickListener(300) {

  override fun onClick(v: View) {
    fragment.onClick(v)
  }
}

/*
 * Open base callback whose item-click hook does nothing unless a subclass overrides it.
 */
package adapter

import android.view.View
import com.lxj.easyadapter.ViewHolder

open  class ItemClickCallback {

    open fun onItemClick(view: View, holder: ViewHolder?, position: Int) {

    }
}

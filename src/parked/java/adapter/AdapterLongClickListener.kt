/*
 * On long click, calls the adapter's b() when its e is non-null.
 */
package adapter

import android.view.View
import com.lxj.easyadapter.MultiItemTypeAdapter
import com.lxj.easyadapter.ViewHolder

class AdapterLongClickListener(val adapter: MultiItemTypeAdapter<*>,val holder:ViewHolder) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        if (adapter.e != null) {
            holder.adapterPosition
            adapter.b()
        }
        // Returning false reports the long click as not consumed.
        return false
    }
}

package viewutil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.model.DeviceDetail
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.log.LogUtil
import java.util.LinkedList
import kotlin.jvm.internal.Intrinsics

object ViewHelper {

    @JvmStatic
    fun inflateView(context: Context, resource: Int, root: ViewGroup?, attachToRoot: Boolean, expression: String): View {
        // When expression is given, the null check fails with that text as the message, so the
        // caller's call site is named.
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(resource, root, attachToRoot)
        // Fails with the caller's expression text when inflation yields null
        Intrinsics.checkNotNullExpressionValue(view, expression)

        return view
    }

    @JvmStatic
    fun inflateFromGroup(group: ViewGroup, layoutId: Int, parent: ViewGroup?, attachToRoot: Boolean): View {
        // Inflates with the group's context, while attaching to parent rather than to group.
        return LayoutInflater.from(group.context).inflate(layoutId, parent, attachToRoot)
    }

    @JvmStatic
    fun getComponent(logTag: String, args: Array<*>, detail: DeviceDetail, clazz: Class<*>): Any? {
        LogUtil.d(logTag, *args)
        // the map holds only settings read before: a setting not read yet comes from settingState
        @Suppress("UNCHECKED_CAST")
        return detail.getSetting(clazz as Class<com.oblenor.common.entity.BaseEntity>)
    }

    @JvmStatic
    fun getComponentFromDetail(logTag: String, args: Array<*>, detail: DeviceDetailEntity, clazz: Class<*>): Any? {
        LogUtil.d(logTag, *args)
        // as getComponent: a setting not read yet comes from settingState
        @Suppress("UNCHECKED_CAST")
        return detail.getSetting(clazz as Class<com.oblenor.common.entity.BaseEntity>)
    }

    @JvmStatic
    fun <T> getFromEnd(list: LinkedList<T>, offsetFromEnd: Int): T {
        val size = list.size
        return list[size - offsetFromEnd]
    }
}

/*
 * Forwards adapter callbacks to a wrapped adapter so this object can stand in its place in a
 * RecyclerView. Holder creation, binding with or without payloads, and attach, detach and recycle
 * events go straight to the wrapped adapter. Observers registered on the wrapper are registered on
 * the wrapped adapter, so its notify calls reach the RecyclerView directly.
 */
package com.oblenor.common.widget.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RecyclerviewAdapterWrapper(val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the last count returned by getItemCount; it is only written there and read nowhere
     * else in this class.
     */
    private var itemCount = 0

    override fun findRelativeAdapterPositionIn(
        adapter: RecyclerView.Adapter<*>,
        viewHolder: RecyclerView.ViewHolder,
        localPosition: Int
    ): Int {
        // Delegates the lookup to the wrapped adapter, passing the queried adapter through
        // unchanged.
        return this.adapter.findRelativeAdapterPositionIn(adapter, viewHolder, localPosition)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        adapter.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return adapter.onCreateViewHolder(parent, viewType)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return adapter.onFailedToRecycleView(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        adapter.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        adapter.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        adapter.onViewRecycled(holder)
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        adapter.registerAdapterDataObserver(observer)
    }

    /**
     * Super is not called, so only the wrapped adapter's policy is set.
     */
    override fun setStateRestorationPolicy(strategy: RecyclerView.Adapter.StateRestorationPolicy) {
        adapter.stateRestorationPolicy = strategy
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        adapter.unregisterAdapterDataObserver(observer)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        adapter.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Reads the wrapped adapter's count on every call, so the wrapper reports the current size; an
     * empty wrapped adapter yields 0.
     */
    override fun getItemCount(): Int {
        itemCount = adapter.itemCount
        return itemCount
    }


}

/*
 * Applies a Boolean result to CatManagerActivity's list. Each GroupMember row that is a match row
 * and not a title gets isOpen set to that value, and the recycler adapter is refreshed. The
 * loading dialog opened in onStart is dismissed after success and after an error.
 */
package app.cat.task

import app.cat.model.GroupMember
import app.cat.repository.CatMatchRepository
import app.network.DefaultObserver
import com.oblenor.feature.cat.presenter.CatManagerPresenter
import com.oblenor.feature.cat.view.activity.CatManagerActivity

internal class CatManagerSelectSubscriber(private val presenter: CatManagerPresenter, repo: CatMatchRepository):
    DefaultObserver<Any>(repo) {
    override fun onStart() {
        super.onStart()
        (presenter.view as CatManagerActivity).showLoadingDialog()
    }

    override fun onNext(t: Any?) {
        var t = t
        // A result that is not a Boolean throws ClassCastException here, before the list is
        // touched.
        t = t as Boolean
        super.onNext(t)
        val view = presenter.view as CatManagerActivity
        val catList = view.catList
        for (item in catList) {
            // Only GroupMember rows can be match rows.
            if (item is GroupMember && item.isMatch && !item.isTitle) {
                item.isOpen = t
                if (view.recyclerView != null && view.recyclerView!!.adapter != null) {
                    view.recyclerView!!.adapter!!.notifyDataSetChanged()
                }
            }
        }
        (presenter.view as CatManagerActivity).dismissLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as CatManagerActivity).dismissLoading()
    }
}

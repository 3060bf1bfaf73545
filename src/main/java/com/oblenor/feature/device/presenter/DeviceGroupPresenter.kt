/*
 * Loads the members of a home group. The repository's group list is fetched, switchMap passes each
 * emitted list through SelectGroupLambda with homeGroupId, and GroupMembersObserver receives what
 * it emits.
 */
package com.oblenor.feature.device.presenter

import app.callback.ViewListener
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.lib.log.LogUtil
import app.base.PresenterView
import app.device.controller.DeviceRepository
import app.device.subscriber.GroupMembersObserver
import app.device.subscriber.SelectGroupLambda
import app.device.model.MemberInfo
import io.reactivex.Observable

class DeviceGroupPresenter(
    val view: ViewListener,
    val repository: DeviceRepository
) : BasePresenter<PresenterView, DeviceRepository>(view, repository) {
    /**
     * With switchMap, a newer group list cancels the inner stream started for an earlier one.
     */
    fun loadGroupInfo(homeGroupId: Long) {
        LogUtil.d("getGetGroupInfo homeGroupId:{}",homeGroupId)
        (repository.remoteDatasource.fetchGroupList(true) as Observable<MutableList<MemberInfo>?>)
            .switchMap(
                SelectGroupLambda(
                    homeGroupId, this, true
                )
            )
            .subscribe(GroupMembersObserver(this, repository) as io.reactivex.Observer<Any?>)
    }
}

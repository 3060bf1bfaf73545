package com.oblenor.feature.device.presenter

import com.oblenor.common.framwork.BasePresenter
import app.callback.MediaListener
import app.device.controller.DeviceRepository
import app.base.PresenterView
import app.device.model2.DeviceSharePhone
import app.network.DefaultObserver
import network.HttpClient

/**
 * Presenter for sharing a device by phone: posts the entered phone list to the share path.
 */
class DeviceSharePhonePresenter(view: MediaListener, repository: DeviceRepository) :
    BasePresenter<PresenterView, DeviceRepository>(view, repository) {

    @JvmField
    val settingsView: MediaListener = view

    @JvmField
    val repository: DeviceRepository = repository

    /** The loading state shows while the request runs and hides when it completes or fails. */
    fun shareDevice(phones: List<DeviceSharePhone>) {
        val store = repository.remoteDatasource.activeStore
        val params = HashMap<String?, Any?>(1)
        params["phones"] = phones
        HttpClient.getInstance().post(store.buildUrl(store.sharePhonePath), params, Void::class.java, false, true)
            .subscribe(object : DefaultObserver<Any>(repository) {
                override fun onStart() {
                    super.onStart()
                    settingsView.showLoading()
                }

                override fun onComplete() {
                    super.onComplete()
                    settingsView.hideLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    settingsView.hideLoading()
                }
            })
    }
}

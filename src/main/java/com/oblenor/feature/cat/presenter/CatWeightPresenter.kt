package com.oblenor.feature.cat.presenter

import app.cat.model.CatProfile
import app.cat.repository.CatMatchRepository
import app.cat.task.CatAddSubscriber
import app.cat.task.CatWeightUploadSubscriber
import app.listener.RefreshListener
import app.upload.UploadRepository
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.cat.view.fragment.SetWeightFragment
import com.oblenor.lib.utils.StringUtils
import network.HttpClient

/**
 * Ties the weight step of the add wizard to the cat repository and creates the cat at its end.
 */
class CatWeightPresenter(val view: RefreshListener, val repository: CatMatchRepository):
    BasePresenter<RefreshListener, CatMatchRepository>(view, repository) {

    /**
     * Creates the cat the wizard collected. A picked avatar (one with a path) without a url is uploaded first;
     * WeightUploadListener comes back here once the upload has given it one.
     */
    fun addCat(cat: CatProfile) {
        (view as SetWeightFragment).showLoadingDialog()
        val avatar = cat.avatar
        if (avatar != null && StringUtils.isEmpty(avatar.url) && !StringUtils.isEmpty(avatar.path)) {
            UploadRepository().fetchUploadToken("upload_cat_avatar", false)
                .subscribe(CatWeightUploadSubscriber(this, cat, repository))
            return
        }
        val api = repository.remoteDatasource.catApi
        val params = HashMap<String, Any>(7)
        if (avatar != null && !StringUtils.isEmpty(avatar.url)) {
            params["avatar"] = avatar
        }
        params["nickname"] = cat.nickname ?: ""
        params["sex"] = cat.sex
        cat.breed?.let { params["breed"] = it.id }
        cat.birthday?.let { params["birthday"] = it }
        params["state"] = cat.state
        params["weight"] = cat.weight
        HttpClient.getInstance()
            .request(api.buildUrl(api.addCatPath), params, CatProfile::class.java, false, true)
            .subscribe(CatAddSubscriber(this))
    }
}

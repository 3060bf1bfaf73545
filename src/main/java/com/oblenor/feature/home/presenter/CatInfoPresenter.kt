package com.oblenor.feature.home.presenter

import contract.CatInfoView
import app.home.entity.CatListSection
import app.modules.feature.home.data.CatInfoRepository
import app.network.DefaultObserver
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.framwork.BasePresenter

/**
 * Loads the home cat list page by page: lastId is the id the next page follows, latestId the
 * newest id the list shows.
 */
class CatInfoPresenter(view: CatInfoView, repository: CatInfoRepository) : BasePresenter<CatInfoView, CatInfoRepository>(view, repository) {
    val catInfoView: CatInfoView = view
    val mModel: CatInfoRepository? = repository
    var lastId: Long = 0
    var latestId: Long = 0

    /**
     * Loads the first page again and replaces the list with it.
     */
    fun fetchCatList(isRefresh: Boolean) {
        if (isRefresh) {
            catInfoView.startRefreshing()
        }
        mModel?.getCatList(0, latestId, isRefresh)?.subscribe(object : DefaultObserver<List<BaseEntity>>(mModel) {
            override fun onNextHook(t: Any?) {
                @Suppress("UNCHECKED_CAST")
                val list = t as List<BaseEntity>
                onPage(list, true)
                catInfoView.finishRefresh()
                catInfoView.renderData(list, isRefresh)
            }

            override fun onErrorHook(e: Throwable?) {
                catInfoView.finishRefresh()
            }
        })
    }

    /**
     * Moves lastId to the last cat of a page; the first page also sets latestId to its first cat.
     */
    fun onPage(list: List<BaseEntity>, isFirst: Boolean) {
        val cats = list.filterIsInstance<CatListSection>().firstOrNull()?.catList
        if (cats.isNullOrEmpty()) {
            return
        }
        lastId = cats.last().id
        if (isFirst) {
            latestId = cats.first().id
        }
    }
}

/*
 * Fills the cat-info screen with a fixed list built in code: a default message, a summary header
 * and two DailyStats cards for toilet visits and water intake, with hard-coded counts and times.
 * No repository or network call is made. refreshData writes straight into the fragment's item list
 * and asks its adapter to refresh.
 */
package com.oblenor.feature.cat.presenter

import app.cat.model.DailyStats
import app.cat.model.DefaultMessage
import app.cat.model.SummaryHeader
import app.cat.repository.CatMatchRepository
import app.listener.ReadyListener
import com.oblenor.common.framwork.BasePresenter
import com.oblenor.feature.cat.view.fragment.CatInfoFragment
import com.oblenor.lib.log.LogUtil
import java.util.LinkedList
import com.oblenor.common.entity.TypedItem

class CatInfoPresenter(val view: ReadyListener, repository: CatMatchRepository):
    BasePresenter<ReadyListener, CatMatchRepository>(view, repository) {

    /**
     * Builds the four rows in display order: message, header, toilet card, water card.
     */
    fun refreshData() {
        val list = LinkedList<TypedItem>()

        val message = DefaultMessage()
        message.setDefaultMessage()
        list.add(message)

        val subTitleRecord = SummaryHeader()
        subTitleRecord.title = "今日概况"
        subTitleRecord.subTitle = "今日猫咪入厕/饮水数据以及猫咪健康概况"
        list.add(subTitleRecord)//标题数据

        val excretionRecord = DailyStats()
        excretionRecord.title = "今日入厕"
        excretionRecord.tips = "| 馒头12月20日12:15分来过"
        excretionRecord.content = "今日入厕正常，继续保持哦"
        excretionRecord.yesterdayCount = 20
        excretionRecord.todayCount = 30
        excretionRecord.updateTime = "22:22"
        // The two DailyStats entries differ in deviceType, 0 here and 1 for the water card.
        excretionRecord.deviceType = 0
        list.add(excretionRecord)

        val drinkWaterRecord = DailyStats()
        drinkWaterRecord.title = "今日饮水"
        drinkWaterRecord.tips = "| 猫咪12:15分来过"
        drinkWaterRecord.content = "猫咪饮水过少，建议可适当的给猫咪补充一些湿粮"
        drinkWaterRecord.yesterdayCount = 300
        drinkWaterRecord.todayCount = 150
        drinkWaterRecord.updateTime = "22:21"
        drinkWaterRecord.deviceType = 1
        list.add(drinkWaterRecord)

        // Casts the view to CatInfoFragment, so any other ReadyListener given to the constructor
        // throws ClassCastException here.
        val fragment = view as CatInfoFragment
        LogUtil.d("refresh data is {}", list)
        // recyclerView and its adapter are nullable. If either is null, the indicator reset or the
        // notify call is skipped, but the items are still replaced.
        fragment.recyclerView?.isRefreshing = false
        // The list built above always holds four items, so this branch always runs.
        if (list.isNotEmpty()) {
            val oldList = fragment.items
            // Replaces the contents of fragment.items in place with clear then addAll, rather than
            // assigning a new list.
            oldList.clear()
            oldList.addAll(list)
            fragment.recyclerView?.adapter?.notifyRefreshDataSetChanged()
        }
    }
}

/*
 * Shows a cat's weight and submits the collected profile through CatWeightPresenter. The two
 * buttons change role according to their labels. With no weight shown they offer automatic
 * measurement and manual entry; once updateWeght has displayed a value they offer completion and
 * changing the weight. The fragment registers on EventBus when its view is created and unregisters
 * in onDestroy, and it receives weights through updateWeght. toComplete reads the CatProfile from
 * the arguments, sets its weight in grams and passes it to the presenter's addCat.
 */
package com.oblenor.feature.cat.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.cat.event.CatWeightUpdateEvent
import com.oblenor.feature.cat.presenter.CatWeightPresenter
import com.oblenor.feature.cat.view.activity.CatAddActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.KeyboardUtil
import com.oblenor.melvilia.R
import app.cat.ApiClient
import datasource.RemoteCatDataSource
import device.holder.ApiConstants
import app.listener.RefreshListener
import app.cat.model.CatProfile
import app.parse.CatApi
import app.cat.repository.CatMatchRepository
import app.support.MathUtils
import app.cat.ui.CatInputWeightDialog

/**
 * 设置体重
 */
class SetWeightFragment : BaseCompatFragment(), RefreshListener, CatWeightUpdateEvent {

    private var confirmButton: Button? = null
    private var changeButton: TextView? = null
    private var weightView: TextView? = null
    private var unitView: TextView? = null

    private var presenter: CatWeightPresenter? = null
    private var manualDialog: CatInputWeightDialog? = null

    override fun createContentView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.cat_fragment_set_weight, null)

        confirmButton = rootView.findViewById(R.id.btn_confirm)
        changeButton = rootView.findViewById(R.id.tv_change)
        weightView = rootView.findViewById(R.id.tv_weight)
        unitView = rootView.findViewById(R.id.tv_unit)
        confirmButton?.setOnClickListener(topBarClickListener)
        changeButton?.setOnClickListener(topBarClickListener)
        // Both views start hidden; updateButtons keys off weightView's visibility, so this also
        // selects the auto/manual labels.
        weightView?.visibility = View.INVISIBLE
        unitView?.visibility = View.INVISIBLE

        updateButtons()
        // A new presenter and a fresh repository over CatApi and RemoteCatDataSource are built
        // each time the view is created.
        presenter = CatWeightPresenter(
            this,
            CatMatchRepository(
                ApiClient(CatApi()),
                RemoteCatDataSource()
            )
        )
        EventBus.register(this)
        return rootView
    }

    override fun notifyVisibleToUserChanged(visibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(visibleToUser)
        if (visibleToUser) {
            // Hides the soft keyboard each time the page becomes visible; activity must be
            // non-null at that point.
            KeyboardUtil.hideSoftInput(activity!!)
        }
    }

    override fun isLoginInputPage(): Boolean {
        return true
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        val id = view?.id ?: return
        // The branch depends on the button's current label, which updateButtons sets according to
        // whether a weight is showing; the auto-measure label only logs.
        if (id == R.id.btn_confirm) {
            if (view is Button && view.text == getString(R.string.cat_weight_auto)) {
                LogUtil.d("自动测量")

            } else {
                LogUtil.d("完成")
                toComplete()
            }
        } else if (id == R.id.tv_change) {
            if (view is TextView && view.text == getString(R.string.cat_weight_manual)) {
                LogUtil.d("手动输入")
                LogUtil.d("showManualDialog")
                if (manualDialog == null) {
                    manualDialog = CatInputWeightDialog(context!!)
                }
                // The dialog is created once and reused, and show is skipped while it is already
                // on screen.
                if (!manualDialog!!.isShowing) {
                    manualDialog!!.show()
                }
            } else {
                LogUtil.d("更改体重")
                // Hiding the weight returns both buttons to the auto/manual labels, but the old
                // grams tag stays on weightView until the next updateWeght.
                unitView?.visibility = View.INVISIBLE
                weightView?.visibility = View.INVISIBLE
                updateButtons()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    /**
     * 添加cat信息
     */
    private fun toComplete() {
        LogUtil.d("toComplete")
        if (activity is CatAddActivity) {
            var cat = arguments?.getSerializable(ApiConstants.KEY_CAT_INFO)
            LogUtil.d("toComplete:{}", cat)
            if (cat is CatProfile) {
                // The tag holds the raw grams set by updateWeght, so the saved weight is the exact
                // integer and not the rounded kilogram text. This path runs only when the confirm
                // label is not the auto one, which means a weight has been shown.
                val weightTag = weightView?.getTag(R.id.id_view_data)
                cat.weight = weightTag as Int
                LogUtil.d("avatar:{}", cat.avatar)
                LogUtil.d("birthday:{}", cat.birthday)
                LogUtil.d("breed:{}", cat.breed)
                LogUtil.d("nickname:{}", cat.nickname)
                LogUtil.d("sex:{}", cat.sex)
                LogUtil.d("weight:{}", cat.weight)
                LogUtil.d("toComplete:{}", cat)
                presenter?.addCat(cat)
            }
        }

    }

    private fun updateButtons() {
        if (weightView != null && weightView!!.visibility == View.VISIBLE) {
            // A visible weight offers complete/change; otherwise the labels ask for a measurement
            // or manual entry.
            confirmButton?.setText(R.string.cat_weight_complete)
            changeButton?.setText(R.string.cat_weight_change)
        } else {
            confirmButton?.setText(R.string.cat_weight_auto)
            changeButton?.setText(R.string.cat_weight_manual)
        }
    }

    override fun updateWeght(weightG: Int) {
        LogUtil.d("updateWeght", weightG)
        weightView?.visibility = View.VISIBLE
        // Grams become kilograms for display: 4250 g gives 4.25 before MathUtils.roundHalfUp is
        // applied with precision argument 1.
        weightView?.text = MathUtils.roundHalfUp(weightG / 1000.toFloat(), 1).toString()
        weightView?.setTag(R.id.id_view_data, weightG)
        unitView?.visibility = View.VISIBLE
        updateButtons()
    }
}

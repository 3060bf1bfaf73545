/*
 * Shows a grid of selectable cats for one group and log, and hands the chosen cat to an outside
 * click listener when the user confirms. The entry point is show(groupId, logId, catId, weight),
 * which stores the ids and asks the presenter to match cats. The result comes back through
 * refresh, which fills itemList, pre-selects catId, adds a placeholder entry and only then calls
 * super.show. Grid clicks change the selection, or open the settings page when the placeholder is
 * clicked. addCatRefresh and refreshAddCat put a newly fetched cat at the front of the list and
 * select it.
 */
package com.oblenor.feature.cat.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import app.parse.CatApi
import app.cat.ApiClient
import datasource.RemoteCatDataSource
import app.cat.model.CatProfile
import app.cat.model.SelectableCat
import app.cat.repository.CatMatchRepository
import app.cat.task.CatMatchAddSubscriber
import app.cat.ui.CatMatchAdapter
import app.cat.ui.CatMatchListener
import app.routes.CatRoutes
import app.widget.CatMatchView
import com.oblenor.melvilia.R
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.framwork.ILoadingView
import com.oblenor.feature.cat.presenter.CatMatchPresenter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.dialog.BaseDialog
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ScreenUtil
import java.util.LinkedList

class CatMatchDialog(context: Context?) : BaseDialog(context), View.OnClickListener,
    CatMatchView {
    private var adapter: BaseAdapter? = null
    @JvmField
    val itemList = LinkedList<SelectableCat>()
    @JvmField
    val listener: CatMatchListener = CatMatchListener(this)
    private var groupId: Long = 0
    private var weight = 0
    private var logId: Long = 0
    private var catId: Long = 0
    /**
     * Index into itemList of the chosen cat, read when confirm is pressed; refresh resets it to 0
     * before looking for the preselected cat.
     */
    private var selectPosition = 0
    private var customClickListener: View.OnClickListener? = null
    private var gridView: GridView? = null
    private var btnConfirm: Button? = null
    private var btnCancel: Button? = null
    /**
     * Limits when the placeholder is added: a list of 19 cats gets one (20 entries), a list of 20
     * or more gets none.
     */
    private val MAX_ITME = 20
    @JvmField
    val columnsWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(24f) * 2 - DensityUtil.dp2px(8f) * 4) / 5

    private val numColumns = 5
    private val presenter: CatMatchPresenter

    /**
     * The presenter receives this dialog as its view, so its results arrive through refresh and
     * refreshAddCat.
     */
    init {
        val repository = CatMatchRepository(ApiClient(CatApi()), RemoteCatDataSource())
        presenter = CatMatchPresenter(this, repository)
    }

    /**
     * Uses the stored groupId, so show(groupId, logId, catId, weight) must run first or the fetch
     * is made with group 0.
     */
    fun addCatRefresh(catId: Long) {
        LogUtil.d("获取猫咪id--:{}", catId)
        presenter.repository.fetchBreedsByGroup(groupId, catId)
            .subscribe(CatMatchAddSubscriber(presenter))
    }

    override fun hideLoading() {
        if (getOwnerActivity() is ILoadingView) {
            (getOwnerActivity() as ILoadingView).hideLoading()
        }
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.btn_cancel) {
            dismiss()
        } else if (v != null && v.id == com.oblenor.melvilia.R.id.btn_confirm) {
            // If selectPosition is outside the list, confirm just closes the dialog.
            if (itemList.size > selectPosition) {
                // The listener reads log id, cat id and nickname from these view tags; the dialog
                // does not dismiss itself on this path.
                v.setTag(com.oblenor.melvilia.R.id.id_key_1, logId)
                v.setTag(com.oblenor.melvilia.R.id.id_key_2, itemList[selectPosition].id)
                v.setTag(com.oblenor.melvilia.R.id.id_key_3, itemList[selectPosition].nickname)
                customClickListener?.onClick(v)
            } else {
                dismiss()
            }
        } else {
            val pos = v?.getTag(com.oblenor.melvilia.R.id.position)
            val tag = v?.getTag(com.oblenor.melvilia.R.id.id_view_data)
            // Only views carrying both a position and a SelectableCat tag count as grid clicks;
            // any other view is ignored.
            if (tag is SelectableCat && pos is Int) {
                val item = tag
                // An id that is null or not positive marks the placeholder built by
                // SelectableCat().
                if (item.id == null || item.id!! <= 0L) {
                    // the placeholder entry opens the settings page for adding a cat
                    val activity = getOwnerActivity()
                    // The settings page starts from the activity's current fragment when there is
                    // one, otherwise from the owner activity, with request code 22 either way.
                    if (activity is BaseCompatActivity && activity.curFragment != null) {
                        val station = CatRoutes.settingsStation()
                        station.groupId = groupId
                        station.logId = logId
                        station.weight = weight
                        station.start(22, activity.curFragment)
                    } else {
                        val station = CatRoutes.settingsStation()
                        station.groupId = groupId
                        station.logId = logId
                        station.weight = weight
                        station.start(22, ownerActivity)
                    }
                } else {
                    // Clicking the cat already selected does nothing; otherwise every entry whose
                    // id equals the clicked id is marked selected and all others are cleared.
                    if (!item.isSelected) {
                        selectPosition = pos
                        for (cat in itemList) {
                            cat.isSelected = item.id == cat.id
                        }
                        btnConfirm?.isEnabled = true
                        btnConfirm?.setTextColor(
                            ColorUtils.getColor(com.oblenor.melvilia.R.color.common_btn_text)
                        )
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("onCreate")
        setContentView(com.oblenor.melvilia.R.layout.cat_dialog_match)
        btnConfirm = findViewById<Button>(com.oblenor.melvilia.R.id.btn_confirm)
        btnCancel = findViewById<Button>(R.id.btn_cancel)
        gridView = findViewById<GridView>(com.oblenor.melvilia.R.id.gv_cat)
        adapter = CatMatchAdapter(this)
        gridView?.adapter = adapter
        gridView?.numColumns = numColumns
        gridView?.columnWidth = columnsWidth
        btnConfirm?.setOnClickListener(this)
        btnCancel?.setOnClickListener(this)
        // Confirm stays disabled and grey until a cat is selected.
        btnConfirm?.isEnabled = false
        btnConfirm?.setTextColor(
            ColorUtils.getColor(com.oblenor.melvilia.R.color.common_gray)
        )
        setCancelable(true)
    }

    /**
     * The back key is consumed here, so it never closes the dialog even though the dialog is
     * cancelable.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        LogUtil.d("hasFocus:{}", hasFocus)
        if (hasFocus) {
            // Up to five entries fit in one row; e.g. with 168px columns at density 3 the height
            // is 168 + 90 = 258px, and with more entries it is 2 × 258 + 60 = 576px.
            if (itemList.size <= numColumns) {
                val layoutParams = gridView?.layoutParams
                layoutParams?.height = (columnsWidth + DensityUtil.dp2px(30f))
            } else {
                val layoutParams = gridView?.layoutParams
                layoutParams?.height =
                    (columnsWidth + DensityUtil.dp2px(30f)) * (2) + DensityUtil.dp2px(20f)
            }
            var hasSelect = false
            for (item in itemList) {
                if (item.isSelected) {
                    hasSelect = true
                    break
                }
            }
            // Works out the enabled state again from the items, but leaves the text colour as it
            // is.
            btnConfirm?.isEnabled = hasSelect
            adapter?.notifyDataSetChanged()
        }
    }

    override fun refresh(list: List<SelectableCat>) {
        LogUtil.d("list:{}", list.size)
        // With no cats the dialog is not shown, and the user goes straight to the settings page.
        if (list.isEmpty()) {
            val station = CatRoutes.settingsStation()
            station.groupId = groupId
            station.logId = logId
            station.weight = weight
            station.start(22, ownerActivity)
        } else {
            selectPosition = 0
            itemList.clear()
            itemList.addAll(list)
            for (i in 0 until itemList.size) {
                val item = itemList[i]
                // A catId of 0 means nothing is preselected; if several entries match,
                // selectPosition ends at the last one.
                if (item.id != null && item.id == catId && catId != 0L) {
                    selectPosition = i
                    itemList[i].isSelected = true
                }
            }

            //添加猫角色
            if (itemList.size < MAX_ITME) {
                itemList.add(SelectableCat())
            }
            val activity = getOwnerActivity()
            // Calls super.show directly because the overridden show only makes a request; the
            // dialog is not shown if the owner activity is finishing or destroyed.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                super.show()
            }
        }
    }

    /**
     * The new cat goes in at index 0 and takes the selection, so selectPosition becomes 0 and the
     * other entries move down by one.
     */
    override fun refreshAddCat(t: CatProfile) {
        val item = SelectableCat()
        item.id = t.id
        item.avatar = t.avatar
        item.nickname = t.nickname
        item.isSelected = true
        for (cat in itemList) {
            cat.isSelected = false
        }
        itemList.add(0, item)
        selectPosition = 0
        btnConfirm?.isEnabled = true
        btnConfirm?.setTextColor(
            ColorUtils.getColor(com.oblenor.melvilia.R.color.common_btn_text)
        )
        adapter?.notifyDataSetChanged()
        val activity = getOwnerActivity()
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            super.show()
        }
    }

    fun setOnClickListener(customClickListener: View.OnClickListener) {
        this.customClickListener = customClickListener
    }

    /**
     * Only sends a new match request while the dialog is already showing and all three values are
     * positive; it never makes the window appear on its own.
     */
    override fun show() {
        if (groupId > 0 && logId > 0 && weight > 0 && isShowing) {
            presenter.matchCat(weight, groupId, logId)
        } else {
            LogUtil.d("show unused")
        }
    }

    override fun showLoading() {
        if (getOwnerActivity() is ILoadingView) {
            (getOwnerActivity() as ILoadingView).showLoading()
        }
    }

    /**
     * Stores the ids before the request, because refresh uses catId to preselect and the
     * placeholder click uses groupId, logId and weight.
     */
    fun show(groupId: Long, logId: Long, catId: Long, weight: Int) {
        LogUtil.d("show groupId:{} logId:{} weight:{}", groupId, logId, weight)
        this.groupId = groupId
        this.logId = logId
        this.catId = catId
        this.weight = weight
        presenter.matchCat(weight, groupId, logId)
    }
}

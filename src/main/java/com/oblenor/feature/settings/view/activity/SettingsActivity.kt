/*
 * Shows a settings list that now holds a single upgrade row, and opens the upgrade screen for a
 * result when that row is tapped. The list is first filled in onWindowFirstShow, so it is empty
 * until the window appears. It is filled again when the upgrade screen returns RESULT_OK for
 * REQUEST_CODE_MINE_EDIT, and this activity then reports RESULT_OK to its own caller. Taps are
 * told apart by comparing the tagged SettingItem's title with localized strings.
 */
package com.oblenor.feature.settings.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.routes.SettingsRoutes
import app.support.DividerUtil
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.feature.settings.view.viewholder.SettingsItemViewHolder
import com.oblenor.melvilia.R
import java.util.LinkedList
import app.support2.ActivityRequestCodes
import config.ConfigManager

class SettingsActivity : BaseCompatActivity() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Acts only on views with id item_root that carry a SettingItem under R.id.id_view_data, and
     * the title picks the branch.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view != null && view.id == R.id.item_root) {
            val settingItem = view.getTag(R.id.id_view_data)
            if (settingItem is SettingItem) {
                LogUtil.d("title:{}", settingItem.title)
                LogUtil.d("avatar:{}", settingItem.avatar)
                LogUtil.d("value:{}", settingItem.value)
                when (settingItem.title) {
                    StringUtils.getString(R.string.setting_item_upgrade, null) -> {
                        val upgradeStation = SettingsRoutes.upgradeStation()
                        // Started for a result under REQUEST_CODE_MINE_EDIT so that
                        // onActivityResult can refresh the badge when the screen closes with
                        // RESULT_OK.
                        upgradeStation.start(ActivityRequestCodes.REQUEST_CODE_MINE_EDIT, this)
                    }
                    StringUtils.getString(R.string.setting_item_license, null) -> {
                    }
                }

            }
        }
    }

    var recyclerView: RecyclerView? = null
    val items = LinkedList<TypedItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_list)

        recyclerView = findViewById(R.id.rv_settings)
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        DividerUtil.addDividerLine(recyclerView)
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return items.size
            }

            // Every row shares view type 0, so onCreateViewHolder always builds a setting row with
            // the click listener attached.
            override fun getItemViewType(position: Int): Int {
                return 0
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.common_view_settings_item, parent, false)
                val viewHolder = SettingsItemViewHolder(itemView)
                viewHolder.itemView.setOnClickListener(navClickListener)
                return viewHolder
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                LogUtil.d("onBindViewHolder position:{}", position)
                if (holder is SettingsItemViewHolder) {
                    val entity = items[position] as BaseEntity
                    holder.render(entity)
                }
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()

        refreshItems()
    }

    /**
     * Other request codes and non-OK results are ignored. The OK result is passed on so that the
     * caller can refresh as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                ActivityRequestCodes.REQUEST_CODE_MINE_EDIT -> {
                    refreshItems()
                    setResult(Activity.RESULT_OK)
                }
            }
        }
    }

    /**
     * Rebuilds the list from the badge tree. The upgrade row gets badge 0 when the
     * home_mine_settings_upgrade node exists and has new children, and -1 when the node is missing
     * or has none.
     */
    fun refreshItems() {
        items.clear()

        val itemHead = SettingItem().apply {
            title = StringUtils.getString(R.string.setting_item_upgrade, null)
            value = ""
        }
        val node = ConfigManager.getBadgeManager().getBadge("home_mine_settings_upgrade")
        if (node != null && node.hasNewChildren()) {
            itemHead.badge = 0
        } else {
            itemHead.badge = -1
        }
        items.add(itemHead)

        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Title resource supplied to the base class.
     */
    override fun getTitleResId(): Int {
        return R.string.setting_title
    }
}

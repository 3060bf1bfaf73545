/*
 * Shows a settings screen with one upgrade row and opens the upgrade screen when that row is
 * tapped. onCreate sets up the RecyclerView and an inline adapter that reads the shared items
 * list. onWindowFirstShow rebuilds that list and refreshes the adapter, so the list stays empty
 * until the window first shows. onClick recognises a row by its view id and the SettingItem stored
 * on it, then matches the row by its displayed title.
 */
package com.oblenor.feature.settings.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.feature.settings.view.viewholder.SettingsItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import config.ConfigManager
import app.support2.ActivityRequestCodes
import app.routes.SettingsRoutes
import app.support.DividerUtil
import java.util.LinkedList

class SettingsVersionActivity : BaseCompatActivity() {
    var recyclerView: RecyclerView? = null
    /**
     * Backing list for the adapter; it is filled only in onWindowFirstShow.
     */
    val items = LinkedList<BaseEntity>()

    override fun getTitleResId(): Int {
        return R.string.setting_title
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // Clearing first means a second call rebuilds the single row instead of adding a
        // duplicate.
        items.clear()
        val entity = SettingItem()
        entity.setTitle(StringUtils.getString(R.string.setting_item_upgrade, null))
        entity.setValue("")
        // The badge value is 0 (DEFAULT_POSITION) when the upgrade badge exists and has new
        // children, and -1 when it is missing or has none.
        val badge =
            ConfigManager.getInstance().findBadge("home_mine_settings_upgrade")
        if (badge != null && badge.hasNewChildren()) {
            entity.setBadge(DEFAULT_POSITION)
        } else {
            entity.setBadge(-1)
        }
        items.add(entity)
        // The safe calls skip the refresh if onCreate has not yet set up the list or its adapter.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onClick(clickView: View?) {
        super.onClick(clickView)
        if (clickView != null && clickView.id == R.id.item_root) {
            val tag = clickView.getTag(R.id.id_view_data)
            if (tag is SettingItem) {
                LogUtil.d("title:{}", tag.getTitle())
                LogUtil.d("avatar:{}", tag.getAvatar())
                LogUtil.d("value:{}", tag.getValue())
                val title = tag.getTitle()
                // Rows are told apart by comparing their title with the localized string, so
                // renaming that string resource changes which row matches.
                if (title == StringUtils.getString(R.string.setting_item_upgrade, null)) {
                    SettingsRoutes.upgradeStation().start(ActivityRequestCodes.upgradeRequestCode, this)
                } else if (title == StringUtils.getString(R.string.setting_item_license, null)) {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_version)
        recyclerView = findViewById(R.id.rv_settings)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        DividerUtil.addDividerLine(recyclerView)
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Every row shares one view type, and DEFAULT_POSITION is reused as that type value.
            override fun getItemViewType(position: Int): Int {
                return DEFAULT_POSITION
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val view: View = inflater.inflate(R.layout.common_view_settings_item, parent, false)
                val holder = SettingsItemViewHolder(view)
                // The click listener is attached once, when the holder is created, rather than on
                // each bind.
                holder.itemView.setOnClickListener(navClickListener)
                return holder
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                LogUtil.d("onBindViewHolder position:{}", position)
                if (holder is SettingsItemViewHolder) {
                    holder.render(items[position])
                }
            }

            override fun getItemCount(): Int {
                return items.size
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION: Int = 0
    }
}

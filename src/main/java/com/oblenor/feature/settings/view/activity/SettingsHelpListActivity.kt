/*
 * Shows the settings help screen as a vertical RecyclerView list backed by the shared items list,
 * and turns taps on its rows into navigation. onCreate wires the list and installs an adapter that
 * maps each entry class to a view type, builds that row and binds it. It then creates a
 * SettingsHelpPresenter for this HelpView and asks it for the help list. The adapter reads items
 * on every count, type and bind call, so whatever fills items must notify the adapter before rows
 * appear. onClick reads the entry stored on a tapped row and opens the feedback, instructions,
 * guide, help-detail or routed screen.
 */
package com.oblenor.feature.settings.view.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.support.feedback.ApiEndpoints
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.SimpleItem
import com.oblenor.common.entity.TitleItem
import com.oblenor.common.router.device.GuideListStation
import com.oblenor.common.router.settings.FeedbackStation
import com.oblenor.common.router.settings.HelpDetailStation
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.ItemViewHolder
import com.oblenor.feature.settings.presenter.SettingsHelpPresenter
import com.oblenor.feature.settings.view.viewholder.SettingsItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import ui.HelpView
import feedback.SettingsLocalDataSource
import feedback.PostPublisher
import app.feedback.model.FeedbackContent
import app.feedback.model.SectionBanner
import app.settings.repository.SettingsRepository
import app.routes.DeviceRoutes
import app.routes.RouteResolver
import app.routes.SettingsRoutes
import app.routes.WebRoutes
import app.support.AppInfo
import app.support.DividerUtil
import app.support.TextSizeUtil
import java.io.Serializable
import java.util.LinkedList

class SettingsHelpListActivity : BaseCompatActivity(), HelpView {
    @JvmField
    var recyclerView: RecyclerView? = null
    /**
     * Rows in display order; the adapter indexes it directly by position and uses its size as the
     * item count, so changes must be reported to the adapter.
     */
    @JvmField
    val items = LinkedList<BaseEntity>()

    fun getRecyclerView(): RecyclerView? = recyclerView

    fun getItems(): LinkedList<BaseEntity> = items


    override fun getTitleResId(): Int {
        return R.string.setting_help_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_help_list)

        recyclerView = findViewById(R.id.rv_settings)
        if (recyclerView != null) {
            recyclerView!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }
        //分割线
        DividerUtil.addDividerLine(recyclerView)

        if (recyclerView != null) {
            recyclerView!!.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount(): Int {
                    return items.size
                }

                // Picks the view type by entry class: TitleItem 1, SettingItem 2, FeedbackContent
                // 3, SectionBanner 4, and SimpleItem or any other class 0. The checks run top to
                // bottom, so an entry matching more than one class gets the first match.
                override fun getItemViewType(position: Int): Int {
                    val item = items[position]
                    return when {
                        item is TitleItem -> {
                            1
                        }
                        item is SettingItem -> {
                            2
                        }
                        item is FeedbackContent -> {
                            3
                        }
                        item is SectionBanner -> {
                            4
                        }
                        item is SimpleItem -> {
                            0
                        }
                        else -> 0
                    }
                }

                // Types 2 and 4 share the settings row layout and the same click listener, so
                // SectionBanner entries look and react like setting rows; type 3 is a TextView
                // built in code, and type 0 is a spacer.
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


                    return when (viewType) {
                        1 -> {
                            //emptyViewHolder
                            EmptyViewHolder(parent, R.layout.settings_help_view_head)
                        }
                        2 -> {
                            val settingsViewHolder =
                                SettingsItemViewHolder(
                                    LayoutInflater.from(parent.context).inflate(
                                        R.layout.common_view_settings_item,
                                        parent,
                                        false
                                    )
                                )

                            settingsViewHolder.itemView.setOnClickListener(navClickListener)

                            settingsViewHolder
                        }
                        3 -> {
                            // Built in code rather than inflated: an 80dp tall, full-width,
                            // centred TextView at scaled size 13 in the secondary text colour.
                            val helpContent = ItemViewHolder(TextView(parent.context))

                            (helpContent.itemView as TextView).layoutParams =
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    DensityUtil.dp(80f)
                                )
                            (helpContent.itemView as TextView).gravity = Gravity.CENTER
                            TextSizeUtil.setScaledTextSize(helpContent.itemView as TextView, 13f)
                            (helpContent.itemView as TextView).setTextColor(
                                ColorUtils.getColor(
                                    R.color.common_text_level_2
                                )
                            )

                            helpContent
                        }
                        4 -> {
                            val settingsViewHolder =
                                SettingsItemViewHolder(
                                    LayoutInflater.from(parent.context).inflate(
                                        R.layout.common_view_settings_item,
                                        parent,
                                        false
                                    )
                                )

                            settingsViewHolder.itemView.setOnClickListener(navClickListener)

                            settingsViewHolder
                        }
                        else -> {
                            // Fallback for type 0: a blank full-width view 16dp high that acts as
                            // a gap; onBindViewHolder has no branch that binds into it.
                            val view = View(parent.context)
                            view.layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                DensityUtil.dp(16f)
                            )

                            EmptyViewHolder(view)
                        }
                    }
                }

                // Binds by holder class first and entry class second; a holder and entry pair that
                // matches no branch is left as created.
                override fun onBindViewHolder(
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    LogUtil.d("onBindViewHolder position:{}", position)
                    val item = items[position]
                    when {
                        holder is SettingsItemViewHolder -> {
                            // A SectionBanner is drawn through a throwaway SettingItem holding
                            // only its title and an empty value, so the row reuses the settings
                            // renderer.
                            if (item is SectionBanner) {
                                val item2 = SettingItem()
                                item2.title = item.title
                                item2.value = ""
                                holder.render(item2)
                                // Setting the tag after render means this banner, not the
                                // temporary SettingItem, is what onClick reads under id_view_data,
                                // which sends the tap into the banner branch.
                                holder.itemView.setTag(R.id.id_view_data, item)
                            } else {
                                holder.render(item)
                            }
                        }
                        holder.itemView is TextView && item is SettingItem -> {
                            (holder.itemView as TextView).text = item.title
                            (holder.itemView as TextView).gravity = Gravity.CENTER_VERTICAL
                        }
                        // TitleItem rows use the inflated head layout, whose tv_title shows the
                        // title.
                        holder is EmptyViewHolder && item is TitleItem -> {
                            val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
                            tvTitle.text = item.title
                        }
                        holder is ItemViewHolder && item is FeedbackContent -> {
                            (holder.itemView as TextView).text = item.content
                        }
                    }
                }
            }
        }


        // The presenter receives this activity as its HelpView and a repository built from a
        // remote publisher plus a local data source; the request is made only after the adapter is
        // installed.
        val helpPresenter =
            SettingsHelpPresenter(
                this,
                SettingsRepository(PostPublisher(ApiEndpoints()), SettingsLocalDataSource())
            )
        helpPresenter.requestHelpList()
    }


    /**
     * Only taps on views with id item_root are handled; the entry is read back from the
     * id_view_data tag, and a tag holding neither a SettingItem nor a SectionBanner does nothing.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when {
            view?.id == R.id.item_root -> {
                val itemObj = view.getTag(R.id.id_view_data)

                when {
                    itemObj is SettingItem -> {
                        LogUtil.d("title:{}", itemObj.title)
                        LogUtil.d("avatar:{}", itemObj.avatar)
                        LogUtil.d("value:{}", itemObj.value)

                        // SettingItem rows are told apart by title, compared with string resources
                        // looked up at tap time, so titles must equal those strings exactly and
                        // any other title does nothing. Example: a row titled with the
                        // setting_help_guide text opens the device guide list.
                        when (itemObj.title) {
                            StringUtils.getString(R.string.setting_help_feedback, null) -> {
                                FeedbackStation().apply {
                                    setRoute(
                                        "Settings",
                                        SettingsRoutes.feedbackPaths[0],
                                        "com.oblenor.feature.settings.view.activity.SettingsSuggestActivity"
                                    )
                                }.start(this)
                            }
                            StringUtils.getString(R.string.setting_help_instructions, null) -> {
                                WebRoutes.webStation().apply {
                                    // The instructions URL is looked up from the network manager
                                    // by key at tap time rather than stored on the row.
                                    url = AppInfo.getNetworkManager().getServerAddress("catta_instructions")
                                }.start(this)
                            }
                            StringUtils.getString(R.string.setting_help_guide, null) -> {
                                GuideListStation().apply {
                                    setRoute(
                                        "Device",
                                        DeviceRoutes.guideListPaths[0],
                                        "com.oblenor.feature.device.view.activity.DeviceGuideListActivity"
                                    )
                                }.start(this)
                            }
                        }
                    }
                    itemObj is SectionBanner -> {
                        LogUtil.d("title:{}", itemObj.title)
                        LogUtil.d("list:{}", itemObj.list)
                        LogUtil.d("routerUri:{}", itemObj.router)

                        // A non-null list wins, opening the help detail screen even when a router
                        // is also set; the router is used only when list is null and router is
                        // non-empty, otherwise the tap does nothing.
                        if (itemObj.list != null) {
                            HelpDetailStation().apply {
                                setRoute(
                                    "Settings",
                                    SettingsRoutes.helpDetailPaths[0],
                                    "com.oblenor.feature.settings.view.activity.SettingsHelpDetailActivity"
                                )
                                // The cast throws ClassCastException at run time unless
                                // SectionBanner implements Serializable.
                                data = itemObj as Serializable
                            }.start(this)
                        } else if (!StringUtils.isEmpty(itemObj.router)) {
                            RouteResolver.toStation(itemObj.router).start(this)
                        }
                    }
                }
            }
        }
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}

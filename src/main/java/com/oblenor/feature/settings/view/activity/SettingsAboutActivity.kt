/*
 * Shows an About screen as a RecyclerView list and sends row taps to web pages, an app store, or
 * the app and device upgrade screens. onCreate reads the app-upgrade flag from the launching
 * intent through AboutStation and installs an anonymous adapter over the shared items list.
 * onWindowFocusChanged rebuilds that list each time the window gains focus, so badges follow the
 * latest flags after returning from another screen. Every tappable row is a SettingItem, and
 * onClick tells rows apart only by comparing the row title with localized strings, so a row's
 * title and its click branch must use the same string resource.
 */
package com.oblenor.feature.settings.view.activity

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image2.ImageLoader
import app.routes.DeviceRoutes
import app.routes.SettingsRoutes
import app.routes.WebRoutes
import app.support.AppInfo
import app.support.CacheManager
import app.support.DividerUtil
import app.support.ToastHelper
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.SimpleItem
import com.oblenor.common.entity.TitleItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.router.device.UpgradeStation
import com.oblenor.common.router.settings.AboutStation
import com.oblenor.common.router.web.HomeStation
import com.oblenor.common.widget.Toolbar
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.settings.view.viewholder.SettingsItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.DeviceUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.LinkedList

class SettingsAboutActivity : BaseCompatActivity() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Set once in onCreate from AboutStation.appUpdate, then read on every list rebuild to give
     * the app-upgrade row badge 1 when true and -1 when false.
     */
    var appUpgradeEnabled: Boolean = false
    /**
     * Refreshed from the memory cache on every focus gain before the list is rebuilt, and drives
     * the device-upgrade row badge the same way as appUpgradeEnabled.
     */
    var hasNewDeviceVersion: Boolean = false

    /**
     * Handles taps on setting rows. The view must have id item_root and carry its SettingItem as
     * the R.id.id_view_data tag, otherwise only the base class sees the click.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view != null && view.id == R.id.item_root) {
            val settingItem = view.getTag(R.id.id_view_data)
            if (settingItem is SettingItem) {
                LogUtil.d("title:{}", settingItem.title)
                LogUtil.d("avatar:{}", settingItem.avatar)
                LogUtil.d("value:{}", settingItem.value)
                // Branches are matched against the strings of the current locale, so the first
                // equal title wins and an unmatched title does nothing.
                when (settingItem.title) {
                    StringUtils.getString(R.string.setting_about_version, null) -> {
                    }
                    StringUtils.getString(R.string.setting_about_license, null) -> {
                        // The license and privacy rows open the web station with the row title as
                        // the page title and a fixed page address.
                        WebRoutes.webStation().apply {
                            title = settingItem.title
                            url = "https://static.petcare.example/web/user-license.html"
                            start(this@SettingsAboutActivity)
                        }
                    }
                    StringUtils.getString(R.string.setting_about_privacy, null) -> {
                        WebRoutes.webStation().apply {
                            title = settingItem.title
                            url = "https://static.petcare.example/web/user-privacy.html"
                            start(this@SettingsAboutActivity)
                        }
                    }
                    StringUtils.getString(R.string.setting_about_reviews, null) -> {
                        // The store intent is resolved in up to three stages, each tried only
                        // while toMarket is still null; a stage whose intent resolves to no
                        // activity resets toMarket to null so the next stage runs.
                        val appPackageName = ActivityRegistry.getContext().packageName
                        var toMarket: Intent? = null

                        // 三星应用商店
                        if (DeviceUtil.isSamsung()) {
                            // Targets the store's Main activity explicitly by class name and
                            // passes this app's package id in the query of the data URI.
                            toMarket = Intent().apply {
                                val uri =
                                    Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=$appPackageName")
                                setClassName(
                                    "com.sec.android.app.samsungapps",
                                    "com.sec.android.app.samsungapps.Main"
                                )
                                data = uri
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }

                            // An empty query result means nothing on the device can handle this
                            // explicit intent, so it is discarded and the next stage is tried.
                            if (ActivityRegistry.getContext().packageManager
                                    .queryIntentActivities(toMarket, PackageManager.MATCH_DEFAULT_ONLY).size <= 0
                            ) {
                                toMarket = null
                            }
                        }

                        // 乐视应用商店
                        if (toMarket == null && listOf<String>(
                                DeviceUtil.letvBrands[0],
                                DeviceUtil.letvBrands[1]
                            )
                                .contains(DeviceUtil.getRomInfo().brand)
                        ) {
                            // Reached only when the first stage gave nothing and the ROM brand
                            // equals one of the first two entries of DeviceUtil.letvBrands; the
                            // package id goes in the packageName extra instead of a URI.
                            toMarket = Intent().apply {
                                setClassName(
                                    "com.letv.app.appstore",
                                    "com.letv.app.appstore.appmodule.details.DetailsActivity"
                                )
                                action = "com.letv.app.appstore.appdetailactivity"
                                putExtra("packageName", appPackageName)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            if (ActivityRegistry.getContext().packageManager
                                    .queryIntentActivities(toMarket, PackageManager.MATCH_DEFAULT_ONLY).size <= 0
                            ) {
                                toMarket = null
                            }
                        }

                        // 通过 market:// 协议查找应用商店，优先系统内置的商店
                        if (toMarket == null) {
                            val uri =
                                Uri.parse("market://details?id=$appPackageName")
                            toMarket = Intent(Intent.ACTION_VIEW, uri).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            // Lists every activity that can open the market URI. When there is
                            // none, toMarket becomes null and the toast below is shown.
                            val resolves = ActivityRegistry.getContext().packageManager
                                .queryIntentActivities(toMarket, PackageManager.MATCH_DEFAULT_ONLY)
                            if (resolves == null || resolves!!.size == 0) {
                                toMarket = null
                                LogUtil.e("No app store!")
                            } else if (resolves != null) {
                                // The loop stops at the first resolver other than
                                // com.android.vending whose package name is non-empty and
                                // installed with FLAG_SYSTEM. A com.android.vending entry only
                                // sets the package, and the scan goes on.
                                var systemStoreFound = false
                                val size = resolves!!.size
                                var i = 0
                                while (i < size) {
                                    val packageName = resolves!![i].activityInfo.packageName
                                    if ("com.android.vending" != packageName) {
                                        if (!TextUtils.isEmpty(packageName)) {
                                            var isSystem = false
                                            var info: ApplicationInfo? = null
                                            try {
                                                info =
                                                    ActivityRegistry.getContext().packageManager.getApplicationInfo(
                                                        packageName,
                                                        0
                                                    )
                                                // getApplicationInfo throws NameNotFoundException
                                                // for a package that is not installed; that case is
                                                // logged and the resolver counts as non-system.
                                                if (info != null && (info!!.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                                                    isSystem = true
                                                }
                                            } catch (e: PackageManager.NameNotFoundException) {
                                                e.printStackTrace()
                                            }

                                            if (isSystem) {
                                                toMarket.setPackage(packageName)
                                                systemStoreFound = true
                                                break
                                            }
                                        }
                                    } else {
                                        toMarket.setPackage("com.android.vending")
                                    }
                                    i++
                                }
                                // Without a qualifying system store, the first resolver is used
                                // and replaces any package set in the loop. Example: resolvers
                                // [com.android.vending, a user-installed store] end with
                                // com.android.vending because it is index 0; resolvers
                                // [com.android.vending, a system store] end with the system store.
                                if (!systemStoreFound) {
                                    toMarket.setPackage(resolves!![0].activityInfo.packageName)
                                }
                            }
                        }
                        // toMarket is null only when every stage failed, and then a short toast
                        // says that no app store was found.
                        if (toMarket != null) {
                            startActivity(toMarket)
                        } else {
                            ToastHelper.showShortToast(
                                StringUtils.getString(
                                    R.string.setting_about_no_find_app_store,
                                    null
                                )
                            )
                        }
                    }
                    StringUtils.getString(R.string.setting_about_app_upgrade, null) -> {
                        // Opens the app upgrade screen without expecting a result, unlike
                        // SettingsActivity, which starts it for a result.
                        SettingsRoutes.upgradeStation().start(this)
                    }
                    StringUtils.getString(R.string.setting_about_deivce_upgrade, null) -> {
                        // Builds the device upgrade route by hand from the module "Device", the
                        // first of DeviceRoutes.upgradePaths and the target activity's class name,
                        // and records this class's simple name as the origin.
                        val station = UpgradeStation()
                        station.setRoute("Device",
                            DeviceRoutes.upgradePaths[0], "com.oblenor.feature.device.view.activity.DeviceUpgradeActivity")
                        station.from = SettingsAboutActivity::class.java.simpleName
                        station.start(this)

                    }
                }
            }
        }
    }

    /**
     * Assigned in onCreate; the safe calls below do nothing while it is still null.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Backing data of the adapter, rebuilt in onWindowFocusChanged. Each entry's class picks its
     * view type in getItemViewType.
     */
    val items = LinkedList<TypedItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_about)

        val intent = intent
        // AboutStation reads its fields from the launching intent, and only appUpdate is kept.
        val aboutStation = AboutStation()
        aboutStation.parseIntent(intent)
        appUpgradeEnabled = aboutStation.appUpdate

        recyclerView = findViewById(R.id.rv_settings)
        findViewById<Toolbar>(R.id.toolbar).setBackgroundResource(R.color.colorTransparent)
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        DividerUtil.addDividerLine(recyclerView)
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return items.size
            }

            // TitleItem maps to 1 (header), SettingItem to 2 (tappable row), and SimpleItem or any
            // other TypedItem to 0 (spacer). onCreateViewHolder handles exactly these three
            // values.
            override fun getItemViewType(position: Int): Int {
                val entity = items[position]
                if (entity is TitleItem) {
                    return 1
                } else if (entity is SettingItem) {
                    return 2
                } else if (entity is SimpleItem) {
                    return 0
                }
                return 0
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // A viewType other than 0, 1 or 2 would leave viewHolder null, and the !! below
                // would throw; getItemViewType returns nothing else.
                var viewHolder: RecyclerView.ViewHolder? = null
                when (viewType) {
                    0 -> {
                        // Type 0 is a blank view, full width and 16 dp tall, used as a gap between
                        // row groups.
                        val emptyView = View(parent.context)
                        emptyView.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp2px(16f)
                        )
                        viewHolder = EmptyViewHolder(emptyView)
                    }
                    1 -> {
                        viewHolder = EmptyViewHolder(
                            parent,
                            R.layout.settings_about_view_head
                        )
                    }
                    2 -> {
                        val itemView = LayoutInflater.from(parent.context)
                            .inflate(R.layout.common_view_settings_item, parent, false)
                        viewHolder = SettingsItemViewHolder(itemView)
                        // Only setting rows get the click listener, so the header and spacers
                        // cannot be tapped.
                        viewHolder.itemView.setOnClickListener(navClickListener)
                    }
                }

                return viewHolder!!
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                LogUtil.d("onBindViewHolder position:{}", position)
                // Setting rows are rendered by their view holder, the header is filled here, and
                // spacers need no binding.
                if (holder is SettingsItemViewHolder) {
                    val entity = items[position] as BaseEntity
                    holder.render(entity)
                } else if (getItemViewType(position) == 1) {
                    val iv = holder.itemView.findViewById<ImageView>(R.id.iv_logo)
                    // Shows the launcher icon with 12 dp rounded corners, loaded through this
                    // activity.
                    ImageLoader
                        .fromActivity(this@SettingsAboutActivity)
                        .loadResourceId(R.mipmap.ic_launcher)
                        .roundedCorners(DensityUtil.dp2px(12f))
                        .into(iv)
                    // AppInfo.ensureApp runs before the version is read; the version name is then
                    // put into the R.string.version_name format.
                    AppInfo.ensureApp()
                    val tvVersion =
                        holder.itemView.findViewById<TextView>(R.id.tv_version)
                    val format = StringUtils.getString(R.string.version_name, null)
                    tvVersion.text = String.format(format, AppInfo.getDeviceInfo().versionName)
                }
            }
        }
    }

    /**
     * Rebuilds the whole list on every focus gain, not only the first one, so coming back from the
     * store, web or upgrade screens re-reads the device flag. Focus loss does nothing.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            val cache = CacheManager.getMemoryCache()
            // Reads the device-upgrade flag from the process memory cache under
            // device_upgrade_has_new; the cast requires the stored value to be a Boolean.
            hasNewDeviceVersion = cache.get(false, "device_upgrade_has_new") as Boolean
            LogUtil.d("hasNewDeviceVersion is {}", hasNewDeviceVersion)
            // The list is cleared first so repeated focus gains don't add duplicate rows. The
            // resulting order is header, license, privacy, reviews, spacer, app upgrade, device
            // upgrade: seven entries.
            items.clear()
            items.add(TitleItem())

            val itemVersion = SettingItem().apply {
                title = StringUtils.getString(R.string.setting_about_version, null)
                value = ""
            }

            val itemLicense = SettingItem().apply {
                title = StringUtils.getString(R.string.setting_about_license, null)
                value = ""
            }
            items.add(itemLicense)

            val itemPrivacy = SettingItem().apply {
                title = StringUtils.getString(R.string.setting_about_privacy, null)
                value = ""
            }
            items.add(itemPrivacy)

            val itemReviews = SettingItem().apply {
                title = StringUtils.getString(R.string.setting_about_reviews, null)
                value = ""
            }
            items.add(itemReviews)

            // SimpleItem maps to view type 0, the 16 dp spacer between the info rows and the
            // upgrade rows.
            items.add(SimpleItem())

            AppInfo.ensureApp()
            if (!"release".equals("factory")) {
                // Badge is 1 when an app update is flagged and -1 otherwise;
                // SettingsItemViewHolder turns these values into what the row shows.
                val itemAppUpgrade = SettingItem().apply {
                    title = StringUtils.getString(R.string.setting_about_app_upgrade, null)
                    if (appUpgradeEnabled) {
                        badge = 1
                    } else {
                        badge = -1
                    }
                    value = ""
                }
                items.add(itemAppUpgrade)

                val itemDeviceUpgrade = SettingItem().apply {
                    title = StringUtils.getString(R.string.setting_about_deivce_upgrade, null)
                    if (hasNewDeviceVersion) {
                        badge = 1
                    } else {
                        badge = -1
                    }
                    value = ""
                }
                items.add(itemDeviceUpgrade)
            }

            // A full refresh is needed because every entry was replaced.
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Adds nothing to the base behaviour; the list is built in onWindowFocusChanged instead.
     */
    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }
}

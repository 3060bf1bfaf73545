/*
 * Builds the data for the mine page. getMineListItem starts five sources: credit overview, page
 * config, cat count, app upgrade and firmware upgrade. Each source has its own fallback, and their
 * results are zipped into createMinePage. createMinePage sets the section order and derives
 * red-dot and change flags from the upgrade data. It stores the finished page in the user memory
 * cache under mine_page, where getHistoryMineData reads it back. Both upgrade sources read a
 * cached JSON string first and only go to the network when that string is empty.
 */
package app.image.loader

import com.oblenor.common.entity.BannerGroup
import com.oblenor.common.entity.DeviceList
import com.oblenor.common.entity.TextItem
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.entity.VersionCheck
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import app.support.AppInfo
import app.support.CacheManager
import devicedata.ErrorFallback
import app.base.BaseRepository2
import network.HttpClient as HttpManager
import session.UserSession
import manager.DeviceManager
import v9.CatCountParser
import v9.CreditOverviewParser
import app.core.AppComponents
import app.core.AppUpgradeMapper
import app.core.FirmwareUpgradeMapper
import app.core.HomeTagConfigRepository
import app.home.entity.GridSection
import app.home.entity.MineConfig
import app.home.entity.MineItem
import app.home.entity.GridRow
import app.home.entity.MinePage
import app.home.entity.MineSummary
import app.home.entity.ReddotText
import app.home.entity.ValueCell
import com.oblenor.common.entity.TypedItem

/**
 * 对应 MinePage 对象
 */
class MinePageRepository(
        val remote: AppComponents
        , val local: HomeTagConfigRepository) : BaseRepository2(remote, local) {

    // 把各接口的结果拼成我的页面的分组数据
    fun createMinePage(
            credits: List<*>,
            mineConfig: MineConfig,
            catCount: Int,
            upgradeInfo: VersionCheck,
            deviceUpgradeInfo: DeviceList?
    ): MinePage {
        LogUtil.d("credits size:{}", credits.size)
        LogUtil.d("catCount:{}", catCount)
        LogUtil.d("upgradeInfo:{}", upgradeInfo)
        LogUtil.d("deviceUpgradeInfo:{}", deviceUpgradeInfo)
        LogUtil.d("mineConfig:{}", mineConfig)

        // Sections in the order they are added: summary first, then banners, config groups, any
        // debug section, and the summary text last.
        val mineItemGroups = LinkedList<TypedItem>()

        val userInfo = UserSession.getInstance().user
        // The device count is read from DeviceManager at build time rather than requested, so it
        // reflects the moment the page is assembled.
        val listObj = MineSummary(userInfo, credits as List<ValueCell>, DeviceManager.getInstance().deviceCount, catCount)
        // Records that a red dot is already placed; once true with no new app version, later
        // groups are added but not scanned for more red dots.
        var mineItemFirst = false

        // 构建一个MineSummary实例，加入到mineItemGroups分组数据里面。
        if (!StringUtils.isEmpty(mineConfig.activity?.routeUri)) {
            // The activity is attached only when its route is non-empty, and an unread red dot on
            // it counts as the first red dot.
            listObj.activity = mineConfig.activity
            if (listObj.activity?.hasUnreadRedDot() == true) {
                mineItemFirst = true
            }
        }
        mineItemGroups.add(listObj)

        val bannerGroup = mineConfig.banners
        // A null or empty banner list adds no banner section.
        if (bannerGroup?.isNotEmpty() == true) {
            val bannerItem = BannerGroup()
            bannerItem.setBanner(mineConfig.banners)
            bannerItem.setChange(mineConfig.change)
            mineItemGroups.add(bannerItem)
        }

        // A new app version sets the flag here, yet scanning still runs for every group because
        // the skip also requires no new version.
        if (upgradeInfo.hasNewVersion()) {
            mineItemFirst = true
        }
        // Config items are matched against this localized about title, so changing the string
        // changes which item can receive the upgrade red dot.
        val aboutTitle = StringUtils.getString(R.string.home_mine_item_about, null)

        val listFromConfig = mineConfig.groupList
        if (listFromConfig?.isNotEmpty() == true) {
            // 1,处理deviceUpgradeInfo可用更新的提醒 2,处理“关于”可用更新的提醒
            for (mineItemGroup in mineConfig.groupList!!) {
                // Groups whose list is null or empty are left off the page.
                if (!mineItemGroup.list.isNullOrEmpty()) {
                    val deviceUpgradeResult = deviceUpgradeInfo != null && !deviceUpgradeInfo.beans.isNullOrEmpty()
                    // Every kept group gets the same change value, true if any of four holds. For
                    // example, change false, upgradeStatus 0, no new version and empty beans give
                    // false, while a single firmware bean alone gives true.
                    mineItemGroup.change = mineConfig.change
                            || upgradeInfo.upgradeStatus != 0
                            || upgradeInfo.hasNewVersion()
                            || deviceUpgradeResult
                    mineItemGroups.add(mineItemGroup)

                    // 如果底部提醒未开始，判断可用更新提醒
                    if (mineItemFirst && !upgradeInfo.hasNewVersion()) {
                        continue
                    }

                    for (mineItem in mineItemGroup.list!!) {
                        if (!mineItem.items.isNullOrEmpty()) {
                            // Without a new version, the first item with an unread red dot sets
                            // the flag and ends this item list. With a new version, red-dotted
                            // items are passed over, and the first about-titled item lacking a red
                            // dot gets a new ReddotText. Example with a new version: [A red dot, B
                            // about, C] leaves A alone, gives B a red dot and never looks at C.
                            for (possible in mineItem.items!!) {
                                if (possible.hasUnreadRedDot()) {
                                    if (upgradeInfo.hasNewVersion()) {
                                        mineItemFirst = true
                                        continue
                                    }
                                } else {
                                    if (possible.title != aboutTitle || !upgradeInfo.hasNewVersion() || possible.hasUnreadRedDot()) {
                                        continue
                                    }
                                    val reddotText = ReddotText()
                                    // The red-dot id is the current local time in the
                                    // yyyy-MM-dd-HH-mm-ss pattern, so each build creates a fresh
                                    // id.
                                    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
                                    reddotText.reddotId = DateUtils.getNowString(format)
                                    possible.reddot = reddotText
                                }
                                mineItemFirst = true
                                // Leaves only this MineItem's list; the next MineItem in the same
                                // group is still scanned.
                                break
                            }
                        }
                    }
                }
            }
        }

        AppInfo.ensureApp()
        if ("release" == "factory") {
            // Builds a debug section holding one about entry that routes to the settings about
            // page, with columns reset after the row is filled.
            val mineItemGroupPrepare = GridSection()
            mineItemGroupPrepare.list = LinkedList()
            mineItemGroupPrepare.title = StringUtils.getString(R.string.debug, null)

            val mineItemGroupSection = GridRow()
            mineItemGroupSection.setItems(LinkedList())

            val mineItemPrepare = MineItem()
            mineItemPrepare.image =  TypedFile()
            mineItemPrepare.image?.icon = R.drawable.home_mine_icon_about
            mineItemPrepare.title = StringUtils.getString(R.string.home_mine_item_about, null)
            mineItemPrepare.setRouteUri("melvilia://router/settings/about")

            // The cast holds only if items returns the LinkedList given to setItems, which lets
            // the entry be added in place.
            @Suppress("UNCHECKED_CAST")
            val listPrepare = mineItemGroupSection.items as LinkedList<Any?>
            listPrepare.add(mineItemPrepare)

            @Suppress("UNCHECKED_CAST")
            val listSection = mineItemGroupPrepare.list as LinkedList<Any?>
            listSection.add(mineItemGroupSection)

            mineItemGroupPrepare.resetNumColumns()
            mineItemGroups.add(mineItemGroupPrepare)
        }

        AppInfo.ensureApp()
        if ("release" != "release") {
            AppInfo.ensureApp()
            if ("release" != "factory") {
                // Test entries, all using the about icon and none given a route, are collected
                // here and then moved in order into one GridRow inside a debug GridSection.
                val mineItemGroupPrepare = LinkedList<Any?>()
                AppInfo.ensureApp()
                AppInfo.ensureApp()
                if ("release" != "factory") {
                    val mineItemPrepare = MineItem()
                    mineItemPrepare.image =  TypedFile()
                    mineItemPrepare.image?.icon = R.drawable.home_mine_icon_about
                    mineItemPrepare.title = StringUtils.getString(R.string.home_mine_item_debug, null)
                    mineItemGroupPrepare.add(mineItemPrepare)
                }

                val feedbackNotifyTestItem = MineItem()
                feedbackNotifyTestItem.image =  TypedFile()
                feedbackNotifyTestItem.image?.icon = R.drawable.home_mine_icon_about
                feedbackNotifyTestItem.title = StringUtils.getString(R.string.home_mine_item_notification_test_fackback, null)
                mineItemGroupPrepare.add(feedbackNotifyTestItem)

                val deviceNotifyTestItem = MineItem()
                deviceNotifyTestItem.image =  TypedFile()
                deviceNotifyTestItem.image?.icon = R.drawable.home_mine_icon_about
                deviceNotifyTestItem.title = StringUtils.getString(R.string.home_mine_item_notification_test_device, null)
                mineItemGroupPrepare.add(deviceNotifyTestItem)

                val cattaNotifyTestItem = MineItem()
                cattaNotifyTestItem.image =  TypedFile()
                cattaNotifyTestItem.image?.icon = R.drawable.home_mine_icon_about
                cattaNotifyTestItem.title = StringUtils.getString(R.string.home_mine_item_notification_test_catta, null)
                mineItemGroupPrepare.add(cattaNotifyTestItem)

                val warningTest1Item = MineItem()
                warningTest1Item.image =  TypedFile()
                warningTest1Item.image?.icon = R.drawable.home_mine_icon_about
                warningTest1Item.title = StringUtils.getString(R.string.home_mine_item_warning_test_1, null)
                mineItemGroupPrepare.add(warningTest1Item)

                val warningTest2Item = MineItem()
                warningTest2Item.image =  TypedFile()
                warningTest2Item.image?.icon = R.drawable.home_mine_icon_about
                warningTest2Item.title = StringUtils.getString(R.string.home_mine_item_warning_test_2, null)
                mineItemGroupPrepare.add(warningTest2Item)

                val bluetoothTest1Item = MineItem()
                bluetoothTest1Item.image =  TypedFile()
                bluetoothTest1Item.image?.icon = R.drawable.home_mine_icon_about
                bluetoothTest1Item.title = StringUtils.getString(R.string.home_mine_item_bluetooth_test_1, null)
                mineItemGroupPrepare.add(bluetoothTest1Item)

                val bluetoothTest2Item = MineItem()
                bluetoothTest2Item.image =  TypedFile()
                bluetoothTest2Item.image?.icon = R.drawable.home_mine_icon_about
                bluetoothTest2Item.title = StringUtils.getString(R.string.home_mine_item_bluetooth_test_2, null)
                mineItemGroupPrepare.add(bluetoothTest2Item)

                val hotspotTestItem = MineItem()
                hotspotTestItem.image =  TypedFile()
                hotspotTestItem.image?.icon = R.drawable.home_mine_icon_about
                hotspotTestItem.title = StringUtils.getString(R.string.home_mine_item_hotspot_test, null)
                mineItemGroupPrepare.add(hotspotTestItem)

                val miniProgramTestItem = MineItem()
                miniProgramTestItem.image =  TypedFile()
                miniProgramTestItem.image?.icon = R.drawable.home_mine_icon_about
                miniProgramTestItem.title = StringUtils.getString(R.string.home_mine_item_miniprogram_test, null)
                mineItemGroupPrepare.add(miniProgramTestItem)

                val mineItemGroupDebug = GridSection()
                mineItemGroupDebug.list = LinkedList()
                mineItemGroupDebug.title = StringUtils.getString(R.string.debug, null)

                val mineItemSection = GridRow()
                mineItemSection.setItems(LinkedList())

                for (mineItem in mineItemGroupPrepare) {
                    @Suppress("UNCHECKED_CAST")
                    val list = mineItemSection.items as LinkedList<Any?>
                    list.add(mineItem)
                }
                @Suppress("UNCHECKED_CAST")
                val listAll = mineItemGroupDebug.list as LinkedList<Any?>
                listAll.add(mineItemSection)

                LogUtil.d("mineItemGroup debug:{}", mineItemGroupDebug)
                // The debug section follows the config change flag instead of the upgrade-based
                // value used for config groups.
                mineItemGroupDebug.change = mineConfig.change
                mineItemGroups.add(mineItemGroupDebug)
            } else {
                AppInfo.prepareApp()
            }
        } else {
            AppInfo.prepareApp()
        }
        // A non-empty config summary becomes the final section.
        if (!StringUtils.isEmpty(mineConfig.summary)) {
            val textItem = TextItem()
            textItem.content = mineConfig.summary
            textItem.setChange(mineConfig.change)
            mineItemGroups.add(textItem)
        }

        LogUtil.d("MinePageEntity list size:{}", mineItemGroups.size)

        // The page is cached before it is returned, so getHistoryMineData can serve it on a later
        // request.
        return MinePage(mineItemGroups, upgradeInfo).also { CacheManager.getUserMemoryCache().put(-1, "mine_page", it) }
    }

    // The page last built, shown while a new one is requested; emits nothing before the first.
    fun getHistoryMineData(): io.reactivex.Observable<MinePage> {
        val page = CacheManager.getUserMemoryCache().get(null, "mine_page") as MinePage?
        return if (page != null) io.reactivex.Observable.just(page) else io.reactivex.Observable.empty()
    }

    /**
     * zip pairs the n-th item of every source, so a page is emitted only after all five have
     * emitted. If any source completes without an item, no page is built.
     */
    fun getMineListItem(): io.reactivex.Observable<MinePage> {
        LogUtil.d("requestCreditOverview requestOverview isFactoryEnvironment:{}", AppInfo.isSpecialEnvironment())

        val isFactoryEnvironment = AppInfo.isSpecialEnvironment()
        // In the special environment no request is made and credits are empty. Otherwise the
        // overview is POSTed and parsed, with ErrorFallback(20) around the request and
        // ErrorFallback(17) around either choice.
        val observableOverview = (if (isFactoryEnvironment) {
            io.reactivex.Observable.just(emptyList<ValueCell>())
        } else {
            val creditApi = remote.creditApi
            HttpManager.getInstance().post(creditApi.buildUrl(creditApi.overviewPath), null, String::class.java, false, false)
                    .map(CreditOverviewParser.INSTANCE)
                    .onErrorResumeNext(ErrorFallback(20))
        }).onErrorResumeNext(ErrorFallback(17))

        LogUtil.d("getMineConfigInfo")
        val observableMineConfig = if (AppInfo.isSpecialEnvironment()) {
            io.reactivex.Observable.just(MineConfig(null, null, null, ""))
        } else {
            val commonApi = remote.commonApi
            // onErrorReturnItem sits after the parser, so any error still reaching it, including
            // one thrown while parsing, becomes an empty MineConfig.
            HttpManager.getInstance().get(commonApi.buildUrl("/mixer.ConfigApi/GetMine"), null, String::class.java, false)
                    .onErrorResumeNext(ErrorFallback(21))
                    .map(MineConfigParser)
                    .onErrorReturnItem(MineConfig(null, null, null, ""))
        }

        // Cat count is 0 in the special environment; otherwise errors pass through
        // ErrorFallback(22) and then CatCountFallback.
        val observableCatCount = (if (AppInfo.isSpecialEnvironment()) {
            io.reactivex.Observable.just(0)
        } else {
            val creditApi = remote.creditApi
            LogUtil.d("getGetCatCount")
            HttpManager.getInstance().get(creditApi.buildUrl(creditApi.catCountPath), null, String::class.java, false)
                    .map(CatCountParser.INSTANCE)
                    .onErrorResumeNext(ErrorFallback(22))
        }).onErrorReturn(CatCountFallback.INSTANCE)

        // 有缓存的升级信息时直接使用缓存
        val appUpgradeCache = CacheManager.getInstance().get("", "app_upgrade_data") as String?
        LogUtil.d("requestAppUpdateInfo checkAppUpgrade cache:{}", appUpgradeCache)
        // A non-empty cached string is parsed with Gson when subscribed, instead of calling
        // checkAppUpgrade. Only the network result goes through AppUpgradeMapper.
        val isAppUpgradeCacheEmpty = StringUtils.isEmpty(appUpgradeCache)
        val commonApi = remote.commonApi
        val observableUpdateInfo = (if (!isAppUpgradeCacheEmpty) {
            io.reactivex.Observable.fromCallable { AppInfo.getGson().fromJson(appUpgradeCache, VersionCheck::class.java) }
        } else {
            commonApi.checkAppUpgrade().doOnNext(AppUpgradeMapper.INSTANCE)
        }).onErrorResumeNext(ErrorFallback(18))

        val deviceUpgradeCache = CacheManager.getInstance().get("", "device_upgrade_data") as String?
        LogUtil.d("getFirmwareUpdateList checkDeviceUpgrade cache:{}", deviceUpgradeCache)
        // The cached firmware list is parsed on the pool executor and delivered on the main
        // executor. The network path keeps HttpManager's threading and maps through
        // FirmwareUpgradeMapper.
        val observableDeviceUpdateInfo = (if (!StringUtils.isEmpty(deviceUpgradeCache)) {
            io.reactivex.Observable.fromCallable { AppInfo.getGson().fromJson(deviceUpgradeCache, DeviceList::class.java) }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.from(AppInfo.getExecutors().poolExecutor))
                    .observeOn(io.reactivex.schedulers.Schedulers.from(AppInfo.getExecutors().mainExecutor))
        } else {
            HttpManager.getInstance().get(commonApi.buildUrl("/ota.VersionApi/GetFirmwareUpdateList"), null, DeviceList::class.java, false)
                    .map(FirmwareUpgradeMapper.INSTANCE)
        }).onErrorResumeNext(ErrorFallback(19))

        return io.reactivex.Observable.zip(
                observableOverview,
                observableMineConfig,
                observableCatCount,
                observableUpdateInfo,
                observableDeviceUpdateInfo,
                io.reactivex.functions.Function5 { credits: List<*>, mineConfig: MineConfig, catCount: Int, upgradeInfo: VersionCheck, deviceUpgradeInfo: DeviceList ->
                    createMinePage(credits, mineConfig, catCount, upgradeInfo, deviceUpgradeInfo)
                }
        )
    }

}

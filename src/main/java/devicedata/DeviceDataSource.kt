/*
 * Serves one cached or fallback value as a one-shot RxJava source, chosen by the integer type
 * given to the constructor. Each subscribe call emits at most one item and then completes. Cached
 * cases read JSON from the app cache, the user cache or KeyValueStore and parse it with Gson, and
 * they emit a new empty model when parsing yields null. The other cases emit fixed empty models,
 * empty lists or numbers. Types 7 and 9 are the only cases that can complete without emitting.
 * Parse exceptions are thrown out of subscribe, not passed to onError.
 */
package devicedata

import app.device.model2.CategoryList
import app.device.model2.ItemList
import app.device.model2.LocationInfo
import app.device.model2.ListEntity
import app.device.model2.CardList
import app.device.model.DeviceDetail2
import app.device.model2.WeatherTips
import app.feedback.model.FeedbackReply
import app.support.AppInfo
import app.support.CacheHolder
import app.support.KeyValueStore
import com.oblenor.common.entity.DeviceList
import com.oblenor.common.entity.VersionCheck
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import java.util.LinkedList
import app.device.controller.DeviceInfoListTypeAlt
import manager.DeviceManager
import app.image.loader.AdListType
import io.reactivex.Observer
import io.reactivex.ObservableSource

class DeviceDataSource(private val type: Int) : ObservableSource<Any> {

    override fun subscribe(emitter: Observer<in Any>) {
        when (this.type) {
            0 -> {
                // Emits the raw cached string, which is empty when nothing is cached.
                val lastIps = CacheHolder.getAppCache().getString("app_last_ips", "")
                emitter.onNext(lastIps)
                emitter.onComplete()
            }
            // All three types log and then emit the number 4 without reading any cache.
            1, 2, 3 -> {
                LogUtil.d("校准错误")
                emitter.onNext(4)
                emitter.onComplete()
            }
            4 -> {
                emitter.onNext(LocationInfo())
                emitter.onComplete()
            }
            //Ads
            5 -> {
                // The "{}" default parses to an ItemList with no fields set, and the elvis below
                // covers a null parse result.
                val model = AppInfo.gson.fromJson(
                        CacheHolder.getUserCache().getString("user_device_home_ads", "{}"),
                        ItemList::class.java
                )
                val entity = model ?: ItemList()
                emitter.onNext(entity)
                emitter.onComplete()
            }
            // Both types emit a new empty list.
            6, 20 -> {
                emitter.onNext(LinkedList<Any>())
                emitter.onComplete()
            }
            7 -> {
                val inputCache = CacheHolder.getAppCache()
                val categoryString = inputCache.getString("app_device_categories", "")
                // retry becomes false only after a non-empty cache value has been parsed and
                // emitted; both branches below then complete in the same way.
                var retry = true
                // With an empty cache, nothing is emitted and the stream completes without a
                // value.
                if (!StringUtils.isEmpty(categoryString)) {
                    retry = false
                    val categoryModel = AppInfo.gson.fromJson(categoryString, CategoryList::class.java)
                    emitter.onNext(categoryModel)
                }
                if (!retry) {
                    emitter.onComplete()
                    return
                }
                emitter.onComplete()
                return
            }
            8, 12 -> {
                // Emits the manager's device list only once it reports ready, and otherwise an
                // empty list, so subscribers always receive one item.
                if (DeviceManager.getInstance().isReady) {
                    emitter.onNext(DeviceManager.getInstance().devices)
                } else {
                    emitter.onNext(LinkedList<Any>())
                }
                emitter.onComplete()
            }
            //DeviceModel
            9 -> {
                val inputCache = CacheHolder.getAppCache()
                val categoryString = inputCache.getString("app_device_model", "")
                var retry = true
                // Same as type 7: a missing cache completes the stream with no items.
                if (!StringUtils.isEmpty(categoryString)) {
                    retry = false
                    val categoryModel = AppInfo.gson.fromJson(categoryString, ListEntity::class.java)
                    emitter.onNext(categoryModel)
                }
                if (!retry) {
                    emitter.onComplete()
                    return
                }
                emitter.onComplete()
                return
            }
            10 -> {
                LogUtil.d("onErrorResumeNext")
                emitter.onNext(CardList())
                emitter.onComplete()
                return
            }
            11 -> {
                val userCache = CacheHolder.getUserCache()
                // The "[]" default and the null fallback both give an empty list; the Type from
                // DeviceInfoListTypeAlt tells Gson how to read the elements.
                val categoryString = userCache.getString("last_devices_data", "[]")
                emitter.onNext(AppInfo.gson.fromJson<List<Any>>(categoryString, DeviceInfoListTypeAlt().type)
                        ?: LinkedList<Any>())
                emitter.onComplete()
                return
            }
            13 -> {
                emitter.onNext(DeviceDetail2())
                emitter.onComplete()
                return
            }
            14 -> {
                val inputCache = CacheHolder.getUserCache()
                val categoryString = inputCache.getString("user_device_home_tips", "")
                // The default here is an empty string, which Gson parses to null, so a missing
                // cache falls back to a new WeatherTips.
                val model = AppInfo.gson.fromJson(categoryString, WeatherTips::class.java)
                val entity = model ?: WeatherTips()
                emitter.onNext(entity)
                emitter.onComplete()
                return
            }
            15 -> {
                emitter.onNext(DeviceDetailEntity())
                emitter.onComplete()
                return
            }
            16 -> {
                emitter.onNext(CardList())
                emitter.onComplete()
                return
            }
            //CreditOverview
            17 -> {
                LogUtil.d("requestCreditOverview onErrorResumeNext")
                // The cached credits are parsed with AdListType's Type, and an empty list is
                // emitted when the parse yields null.
                emitter.onNext(AppInfo.gson.fromJson<List<Any>>(CacheHolder.getUserCache().getString("user_mine_credits", "[]"), AdListType().type)
                        ?: LinkedList<Any>())
                emitter.onComplete()
                return
            }
            //Upgrade
            18 -> {
                // A null string read from KeyValueStore makes Gson return null, so a new
                // VersionCheck is emitted instead.
                val categoryString = KeyValueStore.getInstance().get("{}", "app_upgrade_data") as String?
                val model = AppInfo.gson.fromJson(categoryString, VersionCheck::class.java)
                val entity = model ?: VersionCheck()
                emitter.onNext(entity)
                emitter.onComplete()
                return
            }
            //DeviceUpgrade
            19 -> {
                // Works as type 18 does, but falls back to a new DeviceList.
                val categoryString = KeyValueStore.getInstance().get("", "device_upgrade_data") as String?
                val model = AppInfo.gson.fromJson(categoryString, DeviceList::class.java)
                val entity = model ?: DeviceList()
                emitter.onNext(entity)
                emitter.onComplete()
                return
            }
            21 -> {
                // The cached Mine config, "{}" when none is cached.
                emitter.onNext(CacheHolder.getUserCache().getString("user_mine_config", "{}"))
                emitter.onComplete()
                return
            }
            22 -> {
                // Emits the constant 0 without reading any cache.
                emitter.onNext(0)
                emitter.onComplete()
                return
            }
            else -> {
                // Any type not listed above, including negative values, emits an empty
                // FeedbackReply.
                emitter.onNext(FeedbackReply())
                emitter.onComplete()
                return
            }
        }
    }
}

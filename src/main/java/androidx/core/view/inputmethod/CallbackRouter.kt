/*
 * Routes many unrelated callback interfaces through one class: kind picks which handler body runs,
 * and target is cast to the object that body works on, so a mismatched pair fails with
 * ClassCastException. write, accept, onCancel and onItemSelected have a single body and ignore
 * kind. The Rx handlers log a failure, fall back to a stored string, emit target once, or start
 * popup image downloads. The dialog and picker handlers turn picked values into seconds, check
 * nicknames by code-point count, and send device or profile changes through the presenters'
 * repositories.
 */
package androidx.core.view.inputmethod

import android.content.Intent
import android.provider.Settings
import app.home.entity.PopupInfo
import app.device.model2.CardList
import app.device.model2.DeviceHomeEntity
import app.device.model2.DeviceViewState
import app.dialog.ConfirmDialog2
import dialog.DialogActionListener
import app.dialog.InputConfirmListener
import app.dialog.DialogListener
import app.dialog.InputDialog
import app.image.loader.ImageLoadTarget
import app.device.subscriber.CleanSwitchObserver
import app.device.subscriber.DeviceInfoSubscriber5
import device.dialog.DispensePickerDialog
import com.oblenor.common.entity.OssCredentials
import com.oblenor.common.widget.CleanableEditText
import com.oblenor.common.widget.SelectedListener
import com.oblenor.common.widget.guide.GuideSelectedListener
import com.oblenor.feature.account.presenter.PersonPresenter
import com.oblenor.feature.account.view.activity.PersonActivity
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.feature.device.presenter.DeviceInfoPresenter
import com.oblenor.feature.device.presenter.DeviceSettingNewCleanPresenter
import com.oblenor.feature.device.view.fragment.DeviceAddFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaNewCleanFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaSettingCleanSecondFragment
import com.oblenor.feature.device.view.fragment.DeviceGuideU11CleanModeFragment
import com.oblenor.feature.device.view.fragment.DeviceInfoFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.FileUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.lib.utils.Utils
import com.oblenor.melvilia.R
import java.io.File
import java.util.LinkedList
import app.image2.ImageLoader
import app.image2.ImageSource
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import support.PreferenceStore
import support.TagLogger
import app.support.TextChecker
import app.support.ToastHelper
import io.reactivex.functions.Consumer

/**
 * Shared callback implementation: [kind] selects which handler body runs,
 * and [target] holds the object that handler works on.
 */
class CallbackRouter(val target: Any, val kind: Int) :
    Consumer<Any>,
    ObservableOnSubscribe<Any>,
    com.bumptech.glide.load.engine.cache.DiskCache.Writer,
    DialogListener,
    InputConfirmListener,
    GuideSelectedListener,
    com.contrarywind.listener.OnItemSelectedListener,
    DialogActionListener,
    SelectedListener {

    /**
     * Glide disk-cache writer: copies the file held in target into the cache file Glide supplies.
     * The returned flag is what Glide sees as the write result, so a failed copy reports the entry
     * as not written.
     */
    override fun write(file: File): Boolean {
        val source = target as File
        val copied = FileUtils.copy(source, file, false)
        LogUtil.d("cacheToDisc {} src:{}", copied, source)
        LogUtil.d("cacheToDisc {} des:{}", copied, file)
        return copied
    }

    /**
     * Error consumer that only logs. It reads sdkVersionName from the map in target and pairs it
     * with the throwable's message. A missing key prints as null rather than failing.
     */
    override fun accept(value: Any) {
        val map = target as Map<*, *>
        val th = value as Throwable
        TagLogger.log(
            "rn_bundle_tag", String.format(
                "getReactNativeBundleLite params:%s error:%s",
                map["sdkVersionName"],
                th.message
            )
        )
    }

    /**
     * Picker result handler. kind 23 targets the Catta second-step fragment, and any other kind
     * targets the U11 clean-mode fragment. The picked text becomes an interval in seconds.
     */
    override fun onResultSelected(index: Int, result: String) {
        when (kind) {
            23 -> {
                val fragment = target as DeviceGuideCattaSettingCleanSecondFragment
                // toIntOrNull returns null for text that is not a number, and in that case the
                // interval is left untouched.
                val time = result.toIntOrNull()

                var timeSeconds: Int
                // Only cleanMode 2 and 3 change the interval, so any other mode keeps the previous
                // value. For example, "5" gives 300 in mode 2 and 18000 in mode 3.
                time?.let { intTime ->
                    when (fragment.cleanMode) {
                        2 -> {
                            timeSeconds = (intTime * 60)
                            fragment.interval = timeSeconds
                        }

                        3 -> {
                            timeSeconds = (intTime * 3600)
                            fragment.interval = timeSeconds
                        }
                    }
                }
                LogUtil.d("time:{} intervalTs:{}", time, fragment.interval)
            }

            else -> {
                // Unlike the kind-23 branch, toInt here throws NumberFormatException if the result
                // text is not an integer.
                val fragment = target as DeviceGuideU11CleanModeFragment
                when (fragment.mode) {
                    // The interaction and stool values are minutes and the timer value is hours.
                    // For example, interaction 5 gives cleanInterval 300 and timer 2 gives 7200.
                    fragment.MODE_INTERACTION -> {
                        fragment.interactionValue = result.toInt()
                        fragment.cleanInterval = fragment.interactionValue * 60
                    }

                    fragment.MODE_TIMER -> {
                        fragment.timerValue = result.toInt()
                        fragment.cleanInterval = fragment.timerValue * 3600
                    }

                    fragment.MODE_STOOL -> {
                        fragment.stoolValue = result.toInt()
                        fragment.cleanInterval = fragment.stoolValue * 60
                    }
                }
                LogUtil.d(
                    "HorizontalSelectedView 设置清理模式数据 mode：{}---modeIntervalTs:{}---s:{} ",
                    fragment.mode,
                    fragment.cleanInterval,
                    result
                )
                // Runs after cleanInterval is set, so the refreshed descriptions show the newly
                // picked value.
                fragment.updateDescriptions()
            }
        }

    }

    /**
     * Confirm handler for ConfirmDialog2, with three bodies chosen by kind: 21, 22, and everything
     * else.
     */
    override fun onConfirm(dialog: ConfirmDialog2) {
        when (kind) {
            21 -> {
                val fragment = target as DeviceAddFragment

                dialog.dismiss()
                // The activity is started from the application context rather than an Activity,
                // which is why FLAG_ACTIVITY_NEW_TASK is added. needRequestData is set after the
                // settings screen is launched.
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                fragment.needRequestData = true
            }

            22 -> {
                val fragment = target as DeviceGuideCattaNewCleanFragment
                val presenter: DeviceSettingNewCleanPresenter? = fragment.presenter
                if (presenter != null) {
                    // Sends the negation of switchAllowed. groupId is force-unwrapped, so a device
                    // without a group throws before anything is sent. If there is no presenter, no
                    // request goes out, but the dialog is still dismissed.
                    presenter.repository.updateAutoCover(
                        !fragment.switchAllowed, fragment.device.id, fragment.device.groupId!!
                    ).subscribe(CleanSwitchObserver(presenter, presenter.repository))
                }
                dialog.dismiss()
            }

            else -> {
                // Confirming here asks the current device to clean. curDevice must be non-null, or the
                // forced unwrap throws.
                val fragment = target as DeviceInfoFragment

                // The dialog is dismissed before curDevice is read, so it closes even if the
                // unwrap below fails.
                dialog.dismiss()
                val deviceInfoPresenter: DeviceInfoPresenter = fragment.presenter
                val id: Long = fragment.curDevice!!.id
                val groupId: Long = fragment.curDevice!!.groupId
                val model: String = fragment.curDevice!!.model
                LogUtil.d("deviceId:{} groupId:{}", id, groupId)
                (deviceInfoPresenter.repository.setActionWithModel(
                    id,
                    groupId,
                    model,
                    true
                ) as Observable<Void>).subscribe(DeviceInfoSubscriber5(deviceInfoPresenter, deviceInfoPresenter.repository))
            }
        }
    }

    /**
     * Nickname confirm handler. kind 10 edits the user's nickname in PersonActivity, and any other
     * kind edits a cat's nickname in CatSettingsActivity. The text is read from the activity, not
     * from editText, which is only logged.
     */
    override fun onInputConfirm(dialog: InputDialog, editText: CleanableEditText?) {
        when (kind) {
            10 -> {
                val activity = target as PersonActivity
                LogUtil.d("onConfirm dialog:{} text:{}", dialog, editText?.text)
                val str = activity.inputText
                // Counting code points means a character outside the Basic Multilingual Plane
                // counts once. For example, a cat emoji followed by "ab" has length 4 but 3 code
                // points. Null text counts as 0.
                val codePointCount =
                    if (str != null) str.codePointCount(0, str.length) else 0

                // The checks run in order min, max, invalid, and only the first failure is shown
                // as a toast. The dialog is dismissed only when all three pass.
                if (codePointCount < activity.minLength) {
                    ToastHelper.show(R.string.account_nickname_add_title_min)
                } else if (codePointCount > activity.maxLength) {
                    ToastHelper.show(R.string.account_nickname_add_title_outside)
                } else if (TextChecker.isInvalid(activity.inputText)) {
                    ToastHelper.show(R.string.account_nickname_add_title_invalid)
                } else {
                    LogUtil.d("nickname:{}", activity.inputText)
                    dialog.dismiss()
                    val personPresenter: PersonPresenter? = activity.presenter
                    if (personPresenter != null) {
                        // The force unwrap relies on a null inputText already having failed the
                        // minimum-length check, which holds only when minLength is above zero.
                        val nickname2: String = activity.inputText!!
                        personPresenter.updateNickname(nickname2)
                    }
                }
            }

            else -> {
                val activity = target as CatSettingsActivity
                LogUtil.d("onConfirm dialog:{} text:{}", dialog, editText?.text)
                val str2 = activity.nickname
                val codePointCount2 =
                    if (str2 != null) str2.codePointCount(0, str2.length) else 0

                // This branch checks the maximum before the minimum, which is the opposite of the
                // kind-10 order. Text that fails both checks therefore shows the max message here.
                if (codePointCount2 > activity.maxLength) {
                    ToastHelper.show(R.string.cat_add_title_max)
                } else if (codePointCount2 < activity.minLength) {
                    ToastHelper.show(R.string.cat_add_title_min)
                } else if (TextChecker.isInvalid(activity.nickname)) {
                    ToastHelper.show(R.string.cat_add_title_invalid)
                } else {
                    LogUtil.d("nickname:{}", activity.nickname)
                    val isNewCat = activity.isAddMode()
                    val cat = activity.catProfile
                    // In add mode the cat is not saved yet, so the name is stored on the local
                    // profile and the activity. Otherwise the presenter sends the change for the
                    // existing cat.id.
                    if (isNewCat) {
                        val nickname4: String = activity.nickname!!
                        cat.setNickname(nickname4)
                        val nickname5: String = activity.nickname!!
                        activity.updateNickname(nickname5)
                    } else {
                        val catSettingsPresenter: CatSettingsPresenter? = activity.presenter
                        if (catSettingsPresenter != null) {
                            val petId: Long = cat.id
                            val nickname6: String = activity.nickname!!
                            catSettingsPresenter.updateNickname(petId, nickname6)
                        }
                    }
                }
            }
        }
    }

    override fun onCancel(dialog: ConfirmDialog2) {
        // Dismisses the ConfirmDialog2 held in target.
        val confirmDialog = target as ConfirmDialog2
        confirmDialog.dismiss()
    }

    override fun onItemSelected(index: Int) {
        val picker = target as DispensePickerDialog
        // The index is not range-checked. If it falls outside items, the log call throws after
        // currentIndex has already been set.
        picker.currentIndex = index
        LogUtil.d(" interval:{}", index, picker.items[index], picker.currentIndex)

    }

    /**
     * ObservableOnSubscribe body. Each kind sends exactly one terminal signal.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        when (kind) {
            // Fallback path: target is an earlier error. A non-empty stored react_native_data
            // string is emitted and the stream completes. An empty or missing string passes the
            // original error on instead.
            7 -> {
                val error = target as Throwable
                val str = PreferenceStore.getInstance().getString("react_native_data", "")
                LogUtil.d("data:{} error:{}", str, error)
                if (!StringUtils.isEmpty(str)) {
                    val createEmitter = emitter
                    createEmitter.onNext(str)
                    createEmitter.onComplete()
                } else {
                    emitter.onError(error)
                }
            }

            // Kinds 8 and 14 through 18 each wrap the value in target as a one-item stream: one
            // onNext, then onComplete. Only the cast type differs between them.
            8 -> {
                val credentials = target as OssCredentials
                val createEmitter = emitter
                createEmitter.onNext(credentials)
                createEmitter.onComplete()
            }

            14 -> {
                val deviceInformationInfo = target as DeviceViewState
                val createEmitter = emitter
                createEmitter.onNext(deviceInformationInfo)
                createEmitter.onComplete()
            }

            15 -> {
                val deviceHomeEntity = target as DeviceHomeEntity
                val createEmitter = emitter
                createEmitter.onNext(deviceHomeEntity)
                createEmitter.onComplete()
            }

            16 -> {
                val cardList = target as CardList
                val createEmitter = emitter
                createEmitter.onNext(cardList)
                createEmitter.onComplete()
            }

            17 -> {
                val count = target as Long
                val createEmitter = emitter
                createEmitter.onNext(count)
                createEmitter.onComplete()
            }

            18 -> {
                val result = target as LinkedList<*>
                val createEmitter = emitter
                createEmitter.onNext(result)
                createEmitter.onComplete()
            }

            else -> {
                // Default branch: downloads the popup's image. This branch calls no emitter method
                // itself. It hands the emitter to ImageLoadTarget, the listener on the main
                // request, so that listener decides what the subscriber receives.
                val ads = target as PopupInfo
                val requests = ImageLoader.fromContext(Utils.getApp())
                val imageSource = ImageSource(ads.image?.url)
                var glideRequest = requests.load(imageSource.resolveSource())
                // For showType 1 the request skips transformations and asks for full ARGB_8888
                // decoding. Glide treats Integer.MIN_VALUE as its original-size marker, so the
                // image is not scaled down.
                if (ads.showType == 1) {
                    val untransformed = glideRequest.dontTransform()
                    val originalSize = untransformed.override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    val decoded = originalSize.withDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                    glideRequest = decoded
                }
                val loadTarget = ImageLoadTarget(emitter, ads, ads.image?.url)
                glideRequest.addListener(loadTarget).preload()
                // The close-button image is preloaded on its own request with no listener. Its
                // result therefore never reaches the emitter, and an empty or missing URL skips
                // this step.
                if (!StringUtils.isEmpty(ads.closeBtn?.url)) {
                    ImageLoader
                        .fromContext(Utils.getApp())
                        .load(
                            ImageSource(ads.closeBtn?.url)
                                .resolveSource()
                        ).preload()
                }
            }
        }
    }
}

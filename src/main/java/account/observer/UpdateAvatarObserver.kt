/*
 * Receives the uploaded avatar as a TypedFile. It stores the avatar on the cached user, saves the
 * session and registers the local image with the disk cache under the returned url. It then points
 * avatarInfo at the local path, hides loading and refreshes the avatar row. There is no onStart
 * override, so this observer never shows loading itself, and onError only hides it.
 */
package account.observer

import app.account.login.AccountRepository
import app.image2.ImageCache
import app.network.DefaultObserver
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.TypedFile
import com.oblenor.feature.account.presenter.PersonPresenter
import com.oblenor.feature.account.view.activity.PersonActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import session.UserSession

/**
 * 更新头像
 */
class UpdateAvatarObserver(
    private val avatarPath: String,
    private val avatarInfo: TypedFile,
    private val presenter: PersonPresenter,
    model: AccountRepository
) : DefaultObserver<Any>(model) {

    override fun onNext(value: Any) {
        super.onNext(value as TypedFile)
        UserSession.current().getUser().setAvatar(value)
        UserSession.save(UserSession.current())
        // The returned remote url and the local avatar path are passed together to the disk image
        // cache.
        ImageCache.cacheToDisk(value.url, avatarPath)
        // This changes the avatarInfo object handed in by the caller, so its url becomes the local
        // file path rather than the server url.
        avatarInfo.url = avatarPath
        (presenter.personView as PersonActivity).apply {
            dismissLoading()
            LogUtil.d("updateAvatar avatar:{}", value)
            val settingItem = SettingItem()
            settingItem.setTitle(StringUtils.getString(R.string.account_person_item_avatar, null))
            settingItem.setAvatar(value)
            updateItem(settingItem)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.personView as PersonActivity).dismissLoading()
    }

}

/*
 * Finishes an avatar change once the server returns a TypedFile. The avatar url is stored on
 * avatarInfo, and the activity is shown either the returned file or avatarInfo, depending on the
 * returned path. Both branches close the loading dialog before updating the avatar. This class has
 * no onStart, so it never opens that dialog itself.
 */
package app.cat.task

import app.cat.repository.CatMatchRepository
import app.image2.ImageCache
import app.network.DefaultObserver
import text.StringHelper
import com.oblenor.common.entity.TypedFile
import com.oblenor.feature.cat.presenter.CatSettingsPresenter
import com.oblenor.feature.cat.view.activity.CatSettingsActivity

class CatEntitySubscriber(
        private val avatarInfo: TypedFile?,
        private val avatarUrl: String,
        private val presenter: CatSettingsPresenter?,
        repository: CatMatchRepository
) : DefaultObserver<TypedFile>(repository) {

    public override fun onNext(t: TypedFile) {
        super.onNext(t)
        avatarInfo!!.setUrl(avatarUrl)
        // A null path skips this block and falls through to the avatarInfo branch below.
        t.getPath()?.run {
            // A path beginning with http is treated as remote: it is cached to disk under
            // avatarUrl, and the returned file t is shown.
            if (StringHelper.startsWith(this, "http", false)) {
                //缓存远程图片
                ImageCache.cacheToDisk(t.getPath(), avatarUrl)
                (presenter!!.view as CatSettingsActivity).dismissLoading()
                (presenter.view as CatSettingsActivity).updateAvatar(t)
                // run is inline, so this return leaves onNext itself and skips the avatarInfo
                // branch.
                return
            }
        }
        //非http开头
        avatarInfo.setUrl(avatarUrl)
        (presenter!!.view as CatSettingsActivity).dismissLoading()
        (presenter.view as CatSettingsActivity).updateAvatar(avatarInfo)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter!!.view as CatSettingsActivity).dismissLoading()
    }
}

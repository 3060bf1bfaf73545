/*
 * Receives the page path from the repository and shows it in the presenter's MallFragment. When
 * the request fails, it falls back to the path cached under react_native_path.
 */
package trade

import app.network.DefaultObserver
import app.repository.RemoteLocalRepository
import app.support.CacheHolder
import com.oblenor.feature.trade.presenter.MallPresenter
import com.oblenor.feature.trade.view.fragment.MallFragment
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.TextUtil

class MallPathCallback constructor(private val presenter: MallPresenter, remoteRepository : RemoteLocalRepository) : DefaultObserver<String>(remoteRepository) {

  /**
   * The nullable cast skips a null view, but a view that is not a MallFragment throws.
   */
  public override fun onNext(path: String) {
    super.onNext(path)
    LogUtil.d("path:{}", path)
    (presenter.view as MallFragment?)?.showPage(path)
  }

  override fun onError(e: Throwable) {
    super.onError(e)
    val cache: CacheHolder = CacheHolder.getDefaultCache()
    val path = cache.getString("react_native_path", "")
    LogUtil.d("error:{} path:{}", e.message, path)
    // An empty or missing cached path leaves the page unshown.
    if (TextUtil.isNotEmpty(path)) {
      LogUtil.d("加载缓存 path:{}", e.message)
      (presenter.view as MallFragment?)?.showPage(path)
    }
  }

}

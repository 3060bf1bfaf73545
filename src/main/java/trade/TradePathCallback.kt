/*
 * Receives the bundle path from the repository and loads it into the presenter's TradeActivity.
 * When the request fails, it falls back to the path cached under react_native_path.
 */
package trade

import app.network.DefaultObserver
import app.repository.RemoteRepository
import app.support.CacheHolder
import com.oblenor.feature.trade.presenter.TradePresenter
import com.oblenor.feature.trade.view.activity.TradeActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.TextUtil

class TradePathCallback constructor(private val presenter: TradePresenter, remoteRepository : RemoteRepository) : DefaultObserver<String>(remoteRepository) {

  /**
   * The non-null cast requires the view to be a TradeActivity when a path arrives, and it throws
   * otherwise.
   */
  public override fun onNext(path: String) {
    super.onNext(path)
    LogUtil.d("path:{}", path)
    (presenter.view as TradeActivity).loadBundle(path)
  }

  override fun onError(e: Throwable) {
    super.onError(e)
    val cache: CacheHolder = CacheHolder.getDefaultCache()
    val path = cache.getString("react_native_path", "")
    LogUtil.d("error:{} path:{}", e.message, path)
    // Nothing is loaded when no path is cached.
    if (TextUtil.isNotEmpty(path)) {
      LogUtil.d("加载缓存 path:{}", e.message)
      (presenter.view as TradeActivity).loadBundle(path)
    }
  }

}

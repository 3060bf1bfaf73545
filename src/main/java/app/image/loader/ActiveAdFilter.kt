/*
 * Turns a popup record into an observable: a record whose show is 1 and whose image URL is
 * non-empty gets an Observable.create source, and any other record completes empty.
 */
package app.image.loader

import androidx.core.view.inputmethod.CallbackRouter
import com.oblenor.lib.utils.StringUtils
import io.reactivex.Observable
import app.home.entity.PopupInfo

object ActiveAdFilter : Function1<PopupInfo, Observable<Any>> {
    override fun invoke(ads: PopupInfo): Observable<Any> {
        return if (ads.show == 1 && !StringUtils.isEmpty(ads.image?.url)) {
            Observable.create(CallbackRouter(ads, 26))
        } else Observable.empty()
    }
}

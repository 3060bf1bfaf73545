package app.device.controller

import io.reactivex.Observable

/**
 * Wraps the string in an Observable unchanged; an empty string is wrapped as is.
 */
object SettingPayloadBuilder : (String) -> Observable<String> {
    override fun invoke(data: String): Observable<String> {
        return Observable.just(data)
    }
}

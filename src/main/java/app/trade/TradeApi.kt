/*
 * Delegates to a ModuleBundleRepository it creates itself; the cast only retypes the stream, and
 * the emitted values are not converted.
 */
package app.trade

import app.api.paths.ApiPaths
import app.upload.ModuleBundleRepository
import io.reactivex.Observable

/**
 * Path holder of the trade (mall) pages, which are a React Native bundle: fetchModuleBundle asks for
 * the bundle of this SDK version and hands on the path of the unpacked file.
 */
class TradeApi : ApiPaths() {
    private val bundles = ModuleBundleRepository()

    @Suppress("UNCHECKED_CAST")
    fun fetchModuleBundle(): Observable<String> = bundles.fetchModuleBundle() as Observable<String>
}

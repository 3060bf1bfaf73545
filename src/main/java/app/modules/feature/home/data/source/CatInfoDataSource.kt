/*
 * Sends the paged cat list request through CatApi's client, always including both ids, and asks
 * for the answer as a raw String so CatInfoRepository can parse it with Gson.
 */
package app.modules.feature.home.data.source

import app.parse.CatApi
import io.reactivex.Observable

/**
 * Remote side of the home cat list: the cat API paths and the paged list request.
 */
class CatInfoDataSource {
    /**
     * Each data source builds its own CatApi.
     */
    val api = CatApi()

    /** The home cat list, one page per call. */
    val catListPath = "/cat.CatApi/GetList"

    /**
     * One page of the list as the server's JSON text: lastId 0 asks for the first page, otherwise
     * the page after lastId; latestId is the newest id the list already shows.
     */
    fun getCatList(lastId: Long, latestId: Long): Observable<String> {
        val params = HashMap<String, Any>(2)
        params["lastId"] = lastId
        params["latestId"] = latestId
        return api.client.request(api.buildUrl(catListPath), params, String::class.java, false, false)
    }
}

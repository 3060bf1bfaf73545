/*
 * Queries cat data through the catApi paths of the ApiClient. Each method fills a small parameter
 * map and sends it to the built URL through the HttpClient singleton. String responses go through
 * ParseListFunction and then ParseItemListFunction, and matching responses through
 * ParseMatchingFunction. fetchBreedsSince and fetchMatching use requestCached, while the other two
 * use request.
 */
package app.cat.repository

import app.cat.ApiClient
import app.cat.model.CatProfile
import app.cat.model.TextMessage
import app.parse.ParseItemListFunction
import app.parse.ParseListFunction
import app.parse.ParseMatchingFunction
import app.base.BaseRepository
import app.base.BaseRepository2
import network.HttpClient
import io.reactivex.Observable

class CatMatchRepository(
    val remoteDatasource: ApiClient,
    pRepository: BaseRepository?,
) : BaseRepository2(remoteDatasource, pRepository) {

    fun fetchBreedsByGroup(groupId: Long, catId: Long): Observable<CatProfile> {
        val api = remoteDatasource.catApi
        val params = HashMap<String, Any>(2)
        params["groupId"] = groupId
        params["catId"] = catId
        // Unlike the other methods, this asks for a CatProfile directly instead of a String that
        // is parsed afterwards.
        return HttpClient.getInstance()
            .request(api.buildUrl(api.breedsByGroupPath), params, CatProfile::class.java, true)
    }

    /**
     * run only makes the body an expression, so the return type is inferred from the last map.
     */
    fun fetchBreedsSince(catId: Long, dateTime: Long) = run {
        val api = remoteDatasource.catApi
        val params = HashMap<String, Any>(2)
        params["catId"] = catId
        params["dateTs"] = dateTime
        HttpClient.getInstance()
            .requestCached(api.buildUrl(api.breedsSincePath), params, String::class.java, false, false)
            .map(ParseListFunction())
            .map { ParseItemListFunction.invoke(it) }
    }

    fun fetchMatching(force: Boolean, allowCache: Boolean) = run {
        val api = remoteDatasource.catApi
        val params = HashMap<String, Any>(1)
        // The force flag is sent under the key "matching". allowCache is only passed to
        // requestCached, not sent as a parameter.
        params["matching"] = force
        HttpClient.getInstance()
            .requestCached(api.buildUrl(api.matchingPath), params, String::class.java, false, allowCache)
            .map { ParseMatchingFunction.invoke(it) }
    }

    /**
     * One day's excretion entries of a cat, the chart's day rows ({ts, text}); dateTs is in seconds,
     * as the entries carry it. A day without entries gives an empty list.
     */
    fun getExcretedByDate(catId: Long, dateTs: Long): Observable<List<TextMessage>> {
        val api = remoteDatasource.catApi
        val params = HashMap<String, Any>(2)
        params["catId"] = catId
        params["dateTs"] = dateTs
        return HttpClient.getInstance()
            .request(api.buildUrl(api.catExcretedPath), params, String::class.java, true)
            .map(ParseListFunction())
            .map { ParseItemListFunction.invoke(it) as List<TextMessage> }
    }
}

/*
 * Passes the given TradeApi to BaseApiRepository and adds no methods of its own.
 */
package app.trade

import app.network.BaseApiRepository

class TradeApiRepository(private val tradeApi: TradeApi) : BaseApiRepository(tradeApi) {

}

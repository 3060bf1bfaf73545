/*
 * Hands a TradeApiRepository and an optional BaseRepository to BaseRepository2, exposing the
 * remote source as remoteDatasource.
 */
package app.repository

import app.base.BaseRepository
import app.base.BaseRepository2
import app.trade.TradeApiRepository

class RemoteRepository (
    val remoteDatasource: TradeApiRepository, local: BaseRepository?
) : BaseRepository2(remoteDatasource,local)

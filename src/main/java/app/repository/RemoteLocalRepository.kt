/*
 * Hands a TradeApiRepository and a LocalDataSource to BaseRepository2, exposing the remote source
 * as a property.
 */
package app.repository

import app.base.BaseRepository2
import app.trade.LocalDataSource
import app.trade.TradeApiRepository

class RemoteLocalRepository(
    val remote: TradeApiRepository, local: LocalDataSource
) : BaseRepository2(remote, local)

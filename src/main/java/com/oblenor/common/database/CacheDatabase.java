package com.oblenor.common.database;

import androidx.room.RoomDatabase;

/**
 * @Description 缓存数据库。
 */
public abstract class CacheDatabase extends RoomDatabase {
}

package com.oblenor.common.database;

import androidx.room.RoomDatabase;

/**
 * @Description 应用数据库。
 */
public abstract class AppDatabase extends RoomDatabase {
}

package com.oblenor.common.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.oblenor.common.database.entity.EmptyStringHolder;

// 独立日志库
@Database(entities = {EmptyStringHolder.class}, version = 1)
public abstract class LogDatabase extends RoomDatabase {
}

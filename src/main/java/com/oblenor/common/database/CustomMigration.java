/*
 * Room migration between two schema versions whose constructor and migrate only log the version
 * pair; migrate runs no SQL, so the schema stays unchanged unless a subclass overrides it.
 */
package com.oblenor.common.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oblenor.lib.log.LogUtil;

/**
 * @Description 数据库版本迁移基类。
 */
public class CustomMigration extends Migration {
  public CustomMigration(int startVersion, int endVersion) {
    super(startVersion, endVersion);
    LogUtil.d("CustomMigration init startVersion:{} endVersion:{}", startVersion, endVersion);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    LogUtil.d("CustomMigration migrate startVersion:{} endVersion:{}", startVersion, endVersion);
  }
}

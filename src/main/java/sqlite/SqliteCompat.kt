/*
 * Reports compatibility mode as off for any database, null included, and rejects every execSQL
 * call with UnsupportedOperationException.
 */
package sqlite

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * SQLite 数据库兼容层
 */
object SqliteCompat {
    /**
     * 执行 SQL 语句（不支持，始终抛出异常）
     */
    @JvmStatic
    fun execSQL(database: SupportSQLiteDatabase?, sql: String, os: Array<Any?>?) {
        throw UnsupportedOperationException()
    }

    /**
     * 检查兼容模式是否启用
     */
    @JvmStatic
    fun isEnabled(database: SupportSQLiteDatabase?): Boolean {
        return false
    }
}

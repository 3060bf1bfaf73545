/*
 * Version 3 to 4 step that adds an integer `messageType` column to `message` and fills it from
 * each row's stored JSON `msgType` text. It first adds the column, then reads every row into
 * NotifyMessage objects and closes the cursor. Only after that does it issue one UPDATE per row
 * with the type parsed by Gson. Parse or update failures are logged and reported per row without
 * stopping the migration.
 */
package app.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.support.AppInfo;
import app.support.CrashReporter;

import com.oblenor.common.database.CustomMigration;
import com.oblenor.common.database.entity.NotifyMessage;
import com.oblenor.common.entity.MessageType;
import com.oblenor.lib.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 新增messageType字段
 * Migration-3-4
 */
public class MessageTypeMigration extends CustomMigration {
    /**
     * SQLite requires a default when adding a NOT NULL column, so existing rows start at 0 until
     * they are backfilled.
     */
    private static final String ADD_COLUMN_SQL = "ALTER TABLE message ADD COLUMN messageType INTEGER NOT NULL DEFAULT 0 ";

    public MessageTypeMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    /**
     * msgType 是旧消息json字段
     */
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        LogUtil.d("migrate MIGRATION_3_4");
        // The column must exist before the query, or the messageType lookup below would throw.
        database.execSQL(ADD_COLUMN_SQL);
        //从旧消息中json解析messageType并设置新数据库字段
        Cursor cursor = database.query(String.format(Locale.getDefault(), "SELECT * FROM %s ORDER BY ts DESC", "message"));
        List<NotifyMessage> list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgId");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int tsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ts");
            int sceneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scene");
            int imagesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "images");
            int routeNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "routeName");
            int routeUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "routeUri");
            int msgTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
            int readIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read");
            int messageTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageType");
            // The list is sized to the row count so that it does not grow while being filled.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                NotifyMessage entity = new NotifyMessage();
                entity.setId(cursor.getLong(idIndex));
                entity.setMsgId(cursor.getLong(msgIdIndex));
                entity.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                entity.setContent(cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex));
                entity.setTs(cursor.getLong(tsIndex));
                entity.setScene(cursor.isNull(sceneIndex) ? null : cursor.getString(sceneIndex));
                entity.setImages(cursor.isNull(imagesIndex) ? null : cursor.getString(imagesIndex));
                entity.setRouteName(cursor.isNull(routeNameIndex) ? null : cursor.getString(routeNameIndex));
                entity.setRouteUri(cursor.isNull(routeUriIndex) ? null : cursor.getString(routeUriIndex));
                entity.setMsgType(cursor.isNull(msgTypeIndex) ? null : cursor.getString(msgTypeIndex));
                entity.setRead(cursor.getInt(readIndex));
                // The column was just added, so this reads the default 0 for every row.
                entity.setMessageType(cursor.getInt(messageTypeIndex));
                list.add(entity);
            }
        } finally {
            // The cursor is closed before any UPDATE runs, so the rows are not read and written at
            // the same time.
            cursor.close();
        }
        // Each row has its own try: a bad or null msgType leaves that row at 0 and the backfill
        // continues with the remaining rows.
        for (NotifyMessage msg : list) {
            try {
                // For a null msgType Gson returns null, and the getType call that follows then
                // throws into the catch below.
                MessageType messageType = AppInfo.getGson().fromJson(msg.getMsgType(), MessageType.class);
                // Locale.ROOT keeps the digits ASCII; for example, type 3 and id 17 give UPDATE
                // message SET messageType ='3' WHERE id ='17'.
                String sql = String.format(Locale.ROOT, "UPDATE %s SET messageType ='%d' " + "WHERE id ='%d'", "message", messageType.getType(), msg.getId());
                LogUtil.d(sql);
                database.execSQL(sql);
            } catch (Exception e) {
                LogUtil.e(e);
                // The exception is also sent to crash reporting so that failed rows show up
                // outside the device log.
                CrashReporter.reportException(e);
            }
        }
    }
}

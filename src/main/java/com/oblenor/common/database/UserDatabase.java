/*
 * Per-user Room database holding the `message` table, opened as one shared instance from user.db
 * in the user data directory. getInstance builds it with six registered schema migrations, and
 * destroy closes it so the next call reopens from whatever path is current then.
 * onRealApplicationUpdate works on the app's own version codes rather than the schema version: it
 * creates a missing `message` table, copies rows from a legacy `notify` table into it, and drops
 * `notify`, in that order. Message rows are written through the DAO that the concrete subclass
 * supplies.
 */
package com.oblenor.common.database;

import android.database.Cursor;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.database.DualChainMigration;
import app.database.MessageTableMigration;
import app.database.MessageTypeMigration;
import app.database.NotifySceneChainMigration;
import app.database.NotifySceneFullChainMigration;
import app.database.NotifySceneMigration;
import app.support.AppInfo;
import app.support.DatabaseUtil;

import com.oblenor.common.database.entity.NotifyMessage;
import com.oblenor.common.database.entity.PushMessage;
import com.oblenor.common.entity.MessageType;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.database.dao.MessageDao;

/**
 * @Description 用户数据库，存放需要用户信息隔离的数据。
 */
@Database(entities = {NotifyMessage.class}, version = 4)
public abstract class UserDatabase extends RoomDatabase {

  // getInstance and destroy set and clear it under the UserDatabase.class lock; null means no
  // database is open.
  public static UserDatabase instance;
  public static final NotifySceneMigration MIGRATION_1_2 = new NotifySceneMigration(1, 2);
  public static final MessageTableMigration MIGRATION_2_3 = new MessageTableMigration(2, 3);
  public static final MessageTypeMigration MIGRATION_3_4 = new MessageTypeMigration(3, 4);
  // Besides the single steps, direct jumps 1→3, 2→4 and 1→4 are registered, so Room can take any
  // of versions 1 to 3 to version 4 with one migration instead of chaining.
  public static final NotifySceneChainMigration MIGRATION_1_3 = new NotifySceneChainMigration(1, 3);
  public static final DualChainMigration MIGRATION_2_4 = new DualChainMigration(2, 4);
  public static final NotifySceneFullChainMigration MIGRATION_1_4 = new NotifySceneFullChainMigration(1, 4);

  public static UserDatabase getInstance() {
    synchronized (UserDatabase.class) {
      if (instance == null) {
        String path = AppInfo.getUserDataPath() + File.separator + "user.db";
        LogUtil.d("UserDatabase:{}", path);

        // The absolute path is used as the database name, so the file sits under the user data
        // path rather than the app's default database directory; Room queries run on the shared
        // pool executor.
        instance = Room.databaseBuilder(ActivityRegistry.getApp().getApplicationContext(),
                        UserDatabase.class,
                        path)
                .setQueryExecutor(AppInfo.getExecutors().poolExecutor)
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_1_3, MIGRATION_1_4, MIGRATION_2_4, MIGRATION_3_4)
                .build();
      }
      return instance;
    }
  }

  /** Closes the open database and forgets it, so the next getInstance opens the current user's file. */
  public static void destroy() {
    // Uses the same lock as getInstance, so a concurrent getInstance either returns the old
    // instance before it is closed or builds a new one after it is cleared.
    synchronized (UserDatabase.class) {
      if (instance != null) {
        instance.close();
        instance = null;
      }
    }
  }

  public final void onRealApplicationUpdate(int oldVersion, int newVersion) {
    // Both checks run once, before any table is created or dropped, and the two flags steer all
    // three steps below.
    boolean oldExist = DatabaseUtil.isTableExist(getOpenHelper().getReadableDatabase(), "notify");
    boolean newExist = DatabaseUtil.isTableExist(getOpenHelper().getReadableDatabase(), "message");
    LogUtil.d("onRealApplicationUpdate oldCode:{} newCode:{} notify exist:{} message exist:{}", oldVersion, newVersion, oldExist, newExist);
    // message 表不存在时补建
    if (oldVersion <= 71 && !newExist) {
      try {
        getOpenHelper()
            .getWritableDatabase()
            .execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msgId` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `ts` INTEGER NOT NULL, `scene` TEXT NOT NULL, `images` TEXT, `routeName` TEXT, `routeUri` TEXT, `msgType` TEXT, `read` INTEGER, `messageType` INTEGER NOT NULL)");
      } catch (Exception exception) {
        LogUtil.e(exception);
      }
    }

    // 将旧 notify 表中的数据迁移到 message 表
    if (oldVersion < 69 && newVersion >= 69) {
      if (oldExist) {
        String sql = String.format(Locale.getDefault(), "SELECT * FROM %s ORDER BY id DESC", "notify");
        Cursor cursor = getOpenHelper().getReadableDatabase().query(sql);
        List<PushMessage> oldMessages;
        try {
          // getColumnIndexOrThrow throws if `notify` lacks any of these six columns; nothing here
          // catches it, so the method stops and the drop of `notify` below never runs.
          int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
          int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
          int tsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ts");
          int routeUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "routeUri");
          int sceneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scene");
          oldMessages = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            PushMessage pushMessage = new PushMessage();
            pushMessage.setId(cursor.getLong(idIndex));
            pushMessage.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
            pushMessage.setContent(cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex));
            pushMessage.setTs(cursor.getLong(tsIndex));
            pushMessage.setRouteUri(cursor.isNull(routeUriIndex) ? null : cursor.getString(routeUriIndex));
            pushMessage.setScene(cursor.isNull(sceneIndex) ? null : cursor.getString(sceneIndex));
            oldMessages.add(pushMessage);
          }
        } finally {
          cursor.close();
        }
        // Rows keep the id DESC order of the query. Example: a row with id 5, scene null and
        // routeUri null becomes msgId 5, scene "default", routeUri "", routeName "", images "[]",
        // read 1 and the same ts.
        List<NotifyMessage> newMessages = new LinkedList<>();
        for (int i = 0; i < oldMessages.size(); i++) {
          NotifyMessage message = new NotifyMessage();
          PushMessage old = oldMessages.get(i);
          message.setMsgId(old.getId());
          message.setTitle(old.getTitle());
          message.setContent(old.getContent());
          message.setRouteUri(StringUtils.isEmpty(old.getRouteUri()) ? "" : old.getRouteUri());
          message.setRouteName("");
          MessageType messageType = new MessageType();
          // The same MessageType object supplies both the JSON stored in msgType and the integer
          // stored in messageType.
          messageType.setDefaultType(10001);
          message.setMsgType(AppInfo.getGson().toJson(messageType));
          message.setImages("[]");
          message.setMessageType(messageType.getType());
          message.setRead(1);
          message.setTs(old.getTs());
          if (!StringUtils.isEmpty(old.getScene())) {
            message.setScene(old.getScene());
          } else {
            message.setScene("default");
          }
          newMessages.add(message);
        }

        LogUtil.d("onRealApplicationUpdate {}:{}", newMessages.size(), newExist);
        // The cast holds because newMessages was created as a LinkedList.
        if (!newMessages.isEmpty()) getMessageDao().insertAll((LinkedList<NotifyMessage>) newMessages);
      }
    }

    // 旧的 notify 表直接删除
    if (oldExist) {
      SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
      LogUtil.d("dropTable:{}", "notify");
      try {
        writableDatabase.execSQL("DROP TABLE IF EXISTS " + "notify");
      } catch (Exception exception) {
        LogUtil.e(exception);
      }
    }
  }

  public abstract MessageDao getMessageDao();
}

/*
 * Keeps the signed-in user as one UserInfo, saved as Gson JSON under one key of the default cache.
 * The first getInstance restores it from the cache. setUser replaces and saves it; clear replaces
 * it with an empty UserInfo and removes the key. Static checks such as isLoggedIn go through
 * getInstance themselves, so callers need no setup first.
 */
package session;

import android.text.TextUtils;

import app.support.CacheHolder;
import app.user.UserInfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.oblenor.lib.log.LogUtil;

/**
 * The signed-in user of this app, kept in memory and in the default cache so it survives a
 * restart. Signed out, the session holds an empty user.
 */
public final class UserSession {
    private static final String KEY_USER = "key_user_session";
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile UserSession instance;

    private UserInfo user = new UserInfo();

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    UserSession session = new UserSession();
                    // Restores before publishing to instance, so no thread sees the session before
                    // the stored user is loaded.
                    session.restore();
                    instance = session;
                }
            }
        }
        return instance;
    }

    public static UserSession current() {
        return getInstance();
    }

    public static UserSession getSession() {
        return getInstance();
    }

    /**
     * Signed in means the server gave this user an auth token.
     */
    public static boolean isLoggedIn() {
        // Judged by the token only: a user with an id but a null or empty token counts as signed
        // out.
        return !TextUtils.isEmpty(getInstance().user.authToken);
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Makes the user the signed-in one and stores it.
     */
    public static void setUser(UserInfo user) {
        UserSession session = getInstance();
        // Null becomes an empty UserInfo, so user is never null and getUserId cannot fail on it.
        session.user = user != null ? user : new UserInfo();
        save(session);
    }

    public static void save(UserSession session) {
        // A new Gson per call writes the whole user as JSON, replacing what was stored.
        String json = new Gson().toJson(session.user);
        CacheHolder.getDefaultCache().putString(KEY_USER, json);
        LogUtil.d("save user session userId:{}", session.user.userId);
    }

    /**
     * Signs out: forgets the user in memory and in the cache.
     */
    public static void clear() {
        UserSession session = getInstance();
        session.user = new UserInfo();
        // Removing the key means the next process start restores nothing and begins with an empty
        // user.
        CacheHolder.getDefaultCache().remove(KEY_USER);
        LogUtil.d("clear user session");
    }

    private void restore() {
        String json = CacheHolder.getDefaultCache().getString(KEY_USER, "");
        // Missing or empty JSON leaves the empty user from the field initializer.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            UserInfo stored = new Gson().fromJson(json, UserInfo.class);
            if (stored != null) {
                user = stored;
            }
        } catch (JsonSyntaxException e) {
            LogUtil.e(e, "restore user session");
        }
    }

    public UserInfo getUser() {
        return user;
    }

    public int getUserId() {
        return user.userId;
    }

    public boolean hasUserInfo() {
        // Unlike isLoggedIn, this checks the id, not the token.
        return user.userId != 0;
    }

    public boolean isReview() {
        return user.review;
    }

    /**
     * Without a signed-in user the app works offline: nothing is fetched from devices.
     */
    public boolean isOffline() {
        // An instance method reading the static sign-in state, so every instance gives the same
        // answer.
        return !isLoggedIn();
    }
}

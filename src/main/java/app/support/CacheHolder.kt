/*
 * Keeps one CacheHolder per preferences file in a process-wide map and opens the file through the
 * application context on first use. Every write goes through write, which stores a string. Every
 * read goes through prefs.all and toString, so a value stored as any preference type comes back as
 * text and is then parsed. The user store is chosen by the current user id at call time. A holder
 * kept across a sign-out therefore keeps writing to the old user's file.
 */
package app.support

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.oblenor.lib.utils.ActivityRegistry
import session.UserSession
import java.util.concurrent.ConcurrentHashMap

/**
 * Key-value store kept in shared preferences: one for the app and one per signed-in user. Every
 * value is stored as text, so a value put as one type may be read as another (an int put is read
 * back by getLong). The last argument of the puts chooses a synchronous commit over an apply
 * (default: apply).
 */
class CacheHolder private constructor(private val prefs: SharedPreferences) {

    companion object {
        private const val APP_CACHE = "app_cache"
        private const val USER_CACHE_PREFIX = "user_cache_"
        /**
         * Keyed by preferences file name. Nothing here removes entries, so each user's holder
         * stays for the life of the process.
         */
        private val holders = ConcurrentHashMap<String, CacheHolder>()
        private val gson = Gson()

        /**
         * getOrPut on a concurrent map keeps one holder per name even when two threads race on
         * first use.
         */
        private fun of(name: String): CacheHolder = holders.getOrPut(name) {
            CacheHolder(ActivityRegistry.getApp().getSharedPreferences(name, Context.MODE_PRIVATE))
        }

        /** The app-wide store. */
        @JvmStatic
        fun getDefaultCache(): CacheHolder = of(APP_CACHE)

        /** The store of the signed-in user; changes with the user. */
        @JvmStatic
        fun getUserCache(): CacheHolder = of(USER_CACHE_PREFIX + UserSession.getInstance().getUserId())

        /**
         * This and the aliases below only forward. getAppCache, defaultCache and all three
         * properties, cache included, give the app store; getInstance and userCache give the user
         * store.
         */
        @JvmStatic
        fun getAppCache(): CacheHolder = getDefaultCache()

        @JvmStatic
        fun getInstance(): CacheHolder = getUserCache()

        @JvmStatic
        fun defaultCache(): CacheHolder = getDefaultCache()

        @JvmStatic
        fun userCache(): CacheHolder = getUserCache()

        val defaultCache: CacheHolder
            @JvmName("defaultCacheValue") get() = getDefaultCache()

        val userCache: CacheHolder
            @JvmName("userCacheValue") get() = getUserCache()

        val cache: CacheHolder
            @JvmName("cacheValue") get() = getDefaultCache()
    }

    /**
     * commit blocks until the value is written and returns a result that is dropped here; apply
     * updates memory at once and writes in the background. A null value removes the key, as
     * SharedPreferences does for putString with null.
     */
    private fun write(key: String, value: String?, commit: Boolean) {
        val editor = prefs.edit().putString(key, value)
        if (commit) editor.commit() else editor.apply()
    }

    private fun read(key: String): String? = prefs.all[key]?.toString()

    /**
     * A missing key with a null default gives "", never null.
     */
    fun getString(key: String, defaultValue: String?): String = read(key) ?: defaultValue ?: ""

    /**
     * Parses as Long and then narrows. For example, "42 " gives 42, while "4.5" or "abc" give the
     * default. "3000000000" keeps only its low 32 bits and gives -1294967296.
     */
    fun getInt(key: String, defaultValue: Int): Int = read(key)?.trim()?.toLongOrNull()?.toInt() ?: defaultValue

    fun getLong(key: String, defaultValue: Long): Long = read(key)?.trim()?.toLongOrNull() ?: defaultValue

    /**
     * Matches only "true" or "false" after trimming, case-sensitive, so "TRUE" or "1" give the
     * default.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = when (read(key)?.trim()) {
        "true" -> true
        "false" -> false
        else -> defaultValue
    }

    @JvmOverloads
    fun putString(key: String, value: String?, commit: Boolean = false) = write(key, value, commit)

    /**
     * The value comes before the key here and in putLong, save and put(Int), unlike putString,
     * putBoolean and put(key, value).
     */
    @JvmOverloads
    fun putInt(value: Int, key: String, commit: Boolean = false) = write(key, value.toString(), commit)

    @JvmOverloads
    fun putLong(value: Long, key: String, commit: Boolean = false) = write(key, value.toString(), commit)

    @JvmOverloads
    fun save(value: Long, key: String, commit: Boolean = false) = write(key, value.toString(), commit)

    @JvmOverloads
    fun putBoolean(key: String, value: Boolean, commit: Boolean = false) = write(key, value.toString(), commit)

    @JvmOverloads
    fun put(value: Int, key: String, commit: Boolean = false) = write(key, value.toString(), commit)

    /** Text, numbers and booleans are stored as their text, other values as JSON. */
    @JvmOverloads
    fun put(key: String, value: Any?, commit: Boolean = false) = write(
        key,
        when (value) {
            // A null value clears the key instead of storing text.
            null -> null
            is CharSequence, is Number, is Boolean -> value.toString()
            else -> gson.toJson(value)
        },
        commit
    )

    @JvmOverloads
    fun remove(key: String, commit: Boolean = false) {
        val editor = prefs.edit().remove(key)
        if (commit) editor.commit() else editor.apply()
    }
}

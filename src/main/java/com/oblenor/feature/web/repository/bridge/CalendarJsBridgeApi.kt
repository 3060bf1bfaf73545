/*
 * Handles calendar requests from a web page. action parses the JSON params into an "action" name
 * and a "data" object, dispatches on the name, and answers through callback.sendResult with a
 * JsResult2 JSON string. Insert creates a device calendar event through CalendarHelper and saves
 * the id it returns in the default cache, keyed by the page's own eventId. Delete and query read
 * that saved id back, so they can only reach events this bridge inserted earlier.
 */
package com.oblenor.feature.web.repository.bridge

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.SparseArray
import calendar.CalendarEvent
import calendar.CalendarHelper
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.StringUtils
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2
import org.json.JSONObject
import app.support.CacheHolder

class CalendarJsBridgeApi constructor(activity: Activity) : ActivityWebApi(activity) {

    companion object {
        const val KEY_API = "api/calendar"
    }

    /**
     * Looks up the calendar id that saveRealEventId stored for this page eventId. With no stored
     * entry it returns -1, and that value is passed unchanged to CalendarHelper.
     */
    private fun getRealEventId(eventId: String): Long {
        val key = "app_key_calendar_event_" + eventId
        val realEventId = CacheHolder.defaultCache().getLong(key, -1L)
        LogUtil.d("getRealEventId key:{} eventId:{} realEventId:{}", key, eventId, realEventId)
        return realEventId
    }

    /**
     * Writes the mapping after a successful insert. The key prefix must match the one in
     * getRealEventId, or later delete and query calls will not find it.
     */
    private fun saveRealEventId(eventId: String, realEventId: Long) {
        LogUtil.d("saveRealEventId eventId:{} realEventId:{}", eventId, realEventId)
        CacheHolder.defaultCache().putLong(realEventId, "app_key_calendar_event_" + eventId, true)
    }

    override fun action(context: Context, flag: String, jsInterface: String, params: String?, callback: JsResult2, extras: SparseArray<Any>?): Boolean {
        // Empty params return false and send no callback. Any other input returns true and gets a
        // result, either from a branch below or from the catch.
        if (StringUtils.isEmpty(params)) return false

        try {
            val json = JSONObject(params)
            val action = json.optString("action", "")
            val data = json.optJSONObject("data")

            LogUtil.d("action:{} data:{}", action, data)

            val callbackData: String
            if (data != null) {
                val eventId = data.optString("eventId", "")
                callbackData = when (action) {
                    "insert" -> {
                        val title = data.optString("title", "")
                        val desc = data.optString("desc", "")
                        //需要转换成毫秒
                        val startTime = data.optLong("startTime", 0) * 1000
                        val endTime = data.optLong("endTime", 0) * 1000
                        //value 是秒 转换成 value 是分钟
                        val previousTs = data.optInt("previousTs", 0) / 60
                        val color = data.optString("color", "")
                        val uri = data.optString("uri", "")
                        // The uri is appended straight onto desc and is also passed on its own, so
                        // the description is desc followed by uri with no separator.
                        val event = CalendarEvent(title, desc + uri, "", startTime, endTime, previousTs, uri, ActivityRegistry.getApp().packageName, null)
                        // An empty color sends -1. A string that Color.parseColor cannot read
                        // throws IllegalArgumentException, and the outer catch turns that into an
                        // error result.
                        val calendarColor = if (StringUtils.isEmpty(color)) -1 else Color.parseColor(color)
                        val result = CalendarHelper.addCalendarEvent(context, event, calendarColor)
                        LogUtil.d("addCalendarEvent result:{}", result)
                        // Only -1 and -2 are treated as failures. Any other value is taken as the
                        // new event id and saved.
                        when {
                            result == -1L -> {
                                JsResult2.errorJson(0, "add failed")
                            }

                            result == -2L -> {
                                JsResult2.errorJson(0, "permission deny")
                            }

                            else -> {
                                saveRealEventId(eventId, result)
                                JsResult2.emptySuccessJson()
                            }
                        }
                    }

                    "delete" -> {
                        val realEventId = getRealEventId(eventId)
                        val result = CalendarHelper.deleteCalendarEvent(context, realEventId)
                        LogUtil.d("deleteCalendarEvent result:{}", result)
                        // Only -2 becomes an error. Every other return value from
                        // deleteCalendarEvent is sent to the page as success.
                        when (result) {
                            -2 -> {
                                JsResult2.errorJson(0, "permission deny")
                            }

                            else -> {
                                JsResult2.emptySuccessJson()
                            }
                        }

                    }

                    "update" -> {
                        // Update gets the same not-found error as an unknown action.
                        JsResult2.errorJson(0, "action:$action no found")
                    }

                    "query" -> {
                        val realEventId = getRealEventId(eventId)
                        val event = CalendarHelper.queryCalendarEvent(context, realEventId)
                        LogUtil.d("queryAccountEvent event:{}", event)
                        if (event != null) {
                            val json1 = JSONObject()
                            // A failing put is only logged, so the page can still receive success
                            // with a partial or empty object.
                            try {
                                json1.put("title", event.title)
                                json1.put("desc", event.description)
                            } catch (e: Exception) {
                                LogUtil.e(e)
                            }
                            JsResult2.successJson(json1.toString())
                        } else {
                            JsResult2.errorJson(0, "eventId:$eventId no found")
                        }
                    }

                    else -> {
                        JsResult2.errorJson(0, "action:$action no found")
                    }
                }

            } else {
                // Reached when "data" is missing or is not a JSON object. The message then reads
                // "data:null is null".
                callbackData = JsResult2.errorJson(0, "data:$data is null")
            }

            LogUtil.d("callbackData:{}", callbackData)
            callback.sendResult(context, jsInterface, flag, callbackData)

        } catch (e: Exception) {
            LogUtil.e(e.message)
            callback.sendResult(context, jsInterface, flag, JsResult2.errorJson(0, e.message))
        }

        return true
    }

    override fun isInternal(): Boolean {
        return true
    }
}

/*
 * Handles calendar requests from the React layer. readActionReact parses the JSON params and
 * switches on "action" to insert, query or delete a device calendar event through CalendarHelper.
 * It then resolves the promise with a JSON result or error string. The caller's eventId is mapped
 * to the id the calendar returned by way of the default cache: saveRealEventId writes it after an
 * insert, and getRealEventId reads it for query and delete. Query and delete therefore only find
 * events inserted through this bridge.
 */
package com.oblenor.app.react.api;

import android.app.Activity;
import android.graphics.Color;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.StringUtils;

import app.link.LinkParams;
import app.support.CacheHolder;

import org.json.JSONObject;

import calendar.CalendarEvent;
import calendar.CalendarHelper;

public class CalendarReactJsBridgeApi extends BaseReactJsBridgeApi {

	/**
	 * Looks up the calendar id stored for this eventId under a prefixed key, returning -1 when
	 * nothing was saved; for eventId "42" the key is "app_key_calendar_event_42".
	 */
	private long getRealEventId(String eventId) {
		String key = "app_key_calendar_event_" + eventId;
		long realEventId = CacheHolder.getDefaultCache().getLong(key, -1L);
		LogUtil.d("getRealEventId key:{} eventId:{} realEventId:{}", key, eventId, realEventId);
		return realEventId;
	}

	private void saveRealEventId(String eventId, long realEventId) {
		LogUtil.d("saveRealEventId eventId:{} realEventId:{}", eventId, realEventId);
		// Uses the same key prefix as getRealEventId, so the two stay paired.
		CacheHolder.getDefaultCache().putLong(realEventId, "app_key_calendar_event_" + eventId, true);
	}

	@Override
	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		super.onWindowFocusChanged(activity, hasFocus);
		LogUtil.d("onWindowFocusChanged activity:{} hasFocus:{}", activity, hasFocus);
	}

	@Override
	public void readActionReact(Activity activity, LinkParams entity, Promise promise) throws Exception {
		String params = entity.getParams();
		LogUtil.d("activity:{} entity:{} params:{}", activity, entity, params);
		// Empty params return here without resolving the promise.
		if (StringUtils.isEmpty(params)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(params);
			String action = jsonObject.optString("action", "");
			JSONObject data = jsonObject.optJSONObject("data");
			LogUtil.d("action:{} data:{}", action, data);
			if (data != null) {
				String eventId =  data.optString("eventId", "");
				String callbackData;
				switch (action) {
					case "insert":
						// insert
						String title = data.optString("title", "");
						String desc = data.optString("desc", "");
						// Incoming times are seconds and are turned into milliseconds, so
						// startTime 1000 becomes 1000000.
						long startTs = data.optLong("startTime", 0L) * 1000L;
						long endTs = data.optLong("endTime", 0L) * 1000L;
						int previousTs = data.optInt("previousTs", 0);
						String color = data.optString("color", "");
						String url = data.optString("url", "");
						// The description is desc with url appended. previousTs is divided by 60
						// in integer math, so 90 gives 1 and anything under 60 gives 0.
						CalendarEvent calendarEvent = new CalendarEvent(title, desc + url, "",
								startTs, endTs, previousTs / 60, url, ActivityRegistry.getApp().getPackageName(), null);

						long result;
						if (!StringUtils.isEmpty(color)) {
							// Color.parseColor throws on a malformed string, which lands in the
							// outer catch and resolves an error.
							result = CalendarHelper.addCalendarEvent(activity, calendarEvent, Color.parseColor(color));
						} else {
							result = CalendarHelper.addCalendarEvent(activity, calendarEvent, Color.WHITE);
						}
						LogUtil.d("addCalendarEvent result:{}", result);
						// Only -1 and -2 are treated as failures; any other value is taken as the
						// new event id and saved under eventId.
						if (-1 == result) {
							callbackData = createError(0, "add failed");
						} else if (-2 == result) {
							callbackData = createError(0, "permission deny");
						} else {
							saveRealEventId(eventId, result);
							callbackData = createResult(true, "");
						}
						break;

					case "query":
						CalendarEvent storedEvent = CalendarHelper.queryCalendarEvent(activity, getRealEventId(eventId));
						LogUtil.d("queryAccountEvent event:{}", storedEvent);
						// A missing event still resolves as success, with an empty object string.
						if (storedEvent == null) {
							callbackData = createResult(true, "{}");
						} else {
							JSONObject eventJson = new JSONObject();
							try {
								eventJson.put("title", storedEvent.title);
								eventJson.put("desc", storedEvent.description);
							} catch (Exception e) {
								LogUtil.e(e);
							}
							callbackData = createResult(true, eventJson.toString());
						}
						break;

					// "update" shares the default branch, so it is reported as not found, the same
					// as an unknown action.
					case "update":
					default:
						callbackData = createError(0, "action:" + action + " no found");
						break;

					case "delete":
						int deleteResult = CalendarHelper.deleteCalendarEvent(activity, getRealEventId(eventId));
						LogUtil.d("deleteCalendarEvent result:{}", deleteResult);
						if (-2 == deleteResult) {
							callbackData = createError(0, "permission deny");
						} else {
							callbackData = createResult(true, "");
						}
						break;
				}

				LogUtil.d("callbackData:{}", callbackData);
				promiseResolve(promise, callbackData);
			} else {
				// Without a data object the promise resolves as success carrying the text "data is
				// null".
				promiseResolve(promise, createResult(true, "data is null"));
			}

		} catch (Exception e) {
			LogUtil.e(e);
			promiseResolve(promise, createError(0, e.getMessage()));
		}
	}
}

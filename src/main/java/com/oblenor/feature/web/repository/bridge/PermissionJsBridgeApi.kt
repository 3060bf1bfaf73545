/*
 * Answers page calls that check or request Android runtime permissions for photo, storage, camera,
 * location and calendar, driven by a "permission" key and an "action" of check or request. Checks
 * are answered straight from action. Most requests are handed to BaseCompatActivity or
 * ActivityCompat, and the answer arrives later through the PermissionsEvent callbacks, all of
 * which funnel into realCallback. For that later reply, action stores the call's context,
 * callback, interface name, flag and permission key in fields. Each new call overwrites them, so
 * only the most recent call can receive a deferred answer.
 */
package com.oblenor.feature.web.repository.bridge

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import app.jsbridge.ActivityWebApi
import app.jsbridge.JsResult2
import calibrate.ActivityPermissions
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.PermissionsEvent
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import text.ActivityNameMatcher
import org.json.JSONObject
import permission.PermissionChecker
import java.util.Locale

class PermissionJsBridgeApi(private val activity: Activity) : ActivityWebApi(activity),
    PermissionsEvent {

    /**
     * Reply target of the latest action call. realCallback returns without sending while any of
     * these is missing.
     */
    private var context: Context? = null
    private var callback: JsResult2? = null
    private var jsInterface: String? = null
    private var flag: String? = null
    /**
     * Permission key of the latest call, e.g. "camera". It is reset to empty on every action call,
     * so a call whose JSON fails to parse leaves no stale key for realCallback to match.
     */
    private var permission: String = ""

    override fun action(
        context: Context,
        flag: String,
        jsInterface: String,
        params: String?,
        callback: JsResult2,
        extras: SparseArray<Any>?
    ): Boolean {
        this.context = context
        this.callback = callback
        this.jsInterface = jsInterface
        this.flag = flag
        this.permission = ""
        // The call is handled only when params are present and the host is a BaseCompatActivity,
        // because the branches below cast to it for the permission helpers. Otherwise action
        // returns false without replying.
        if (!StringUtils.isEmpty(params) && activity is BaseCompatActivity) {
            try {
                val json = JSONObject(params!!)
                permission = json.optString("permission", "")
                val action = json.optString("action", "")
                LogUtil.d("permission:{} action:{}", permission, action)
                // Both keys are required, and missing ones default to empty. For example,
                // {"permission":"camera"} alone gets the error "permission:camera or action: no
                // found".
                if (!StringUtils.isEmpty(permission) && !StringUtils.isEmpty(action)) {
                    // A check replies at once with {"hasPermission": bool}. For example,
                    // {"permission":"camera","action":"check"} takes hasPermission from
                    // hasCameraPermission().
                    if (action == "check") {
                        val responseJson = JSONObject()
                        var success = true
                        when (permission) {
                            "photo" -> {
                                // From Android Q on, photo access is reported as granted without
                                // consulting any permission. Below Q it follows the storage
                                // permission.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    responseJson.put(
                                        "hasPermission",
                                        (activity as BaseCompatActivity).hasStoragePermission()
                                    )
                                } else {
                                    responseJson.put(
                                        "hasPermission",
                                        true
                                    )
                                }
                            }
                            "storage" -> {
                                responseJson.put(
                                    "hasPermission",
                                    (activity as BaseCompatActivity).hasStoragePermission()
                                )
                            }
                            "camera" -> {
                                responseJson.put(
                                    "hasPermission",
                                    (activity as BaseCompatActivity).hasCameraPermission()
                                )
                            }
                            "location" -> {
                                responseJson.put(
                                    "hasPermission",
                                    (activity as BaseCompatActivity).hasLocationPermission()
                                )
                            }
                            "calendar" -> {
                                // Runtime permissions only exist from Android M, so older versions
                                // report true. From M on, both the read and write calendar
                                // permissions must be held.
                                responseJson.put(
                                    "hasPermission",
                                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionChecker.hasPermissions(
                                        activity as BaseCompatActivity,
                                        Manifest.permission.READ_CALENDAR,
                                        Manifest.permission.WRITE_CALENDAR
                                    )
                                )
                            }
                            else -> {
                                success = false
                                callback.sendResult(
                                    context, jsInterface, flag, JsResult2.errorJson(
                                        0,
                                        "permission:$permission no found"
                                    )
                                )
                            }
                        }
                        callback.sendResult(
                            context,
                            jsInterface,
                            flag,
                            JsResult2.resultJson(responseJson, success)
                        )
                    } else if (action == "request") {
                        when (permission) {
                            "photo" -> {
                                // Below Q a photo request asks for storage, which matches
                                // realCallback's photo-to-storage mapping. From Q on it answers
                                // {"allow": 1} immediately without any prompt.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    (activity as BaseCompatActivity).requestStoragePermission(false)
                                } else {
                                    val responseJson = JSONObject()
                                    responseJson.put("allow", 1)
                                    callback.sendResult(
                                        context,
                                        jsInterface,
                                        flag,
                                        JsResult2.resultJson(responseJson, true)
                                    )
                                }
                            }
                            "storage" -> {
                                (activity as BaseCompatActivity).requestStoragePermission(false)
                            }
                            "camera" -> {
                                (activity as BaseCompatActivity).requestCameraPermission(false)
                            }
                            "location" -> {
                                (activity as BaseCompatActivity).requestLocationPermission()
                            }
                            "calendar" -> {
                                // If the calendar permissions are not yet held, they are requested
                                // through ActivityCompat with request code 1. If they are already
                                // held, the grant is posted on the EventBus PermissionsEvent
                                // channel instead of being answered here, carrying the read and
                                // write calendar names.
                                val requestPermissions = ActivityPermissions.calendarPermissions
                                val activity = (activity as BaseCompatActivity)
                                if (PermissionChecker.hasPermissions(
                                        activity,
                                        *requestPermissions
                                    )
                                ) {
                                    LogUtil.i(
                                        "\u83b7\u53d6 READ_CALENDAR WRITE_CALENDAR \u6743\u9650 \u6210\u529f"
                                    )
                                    (EventBus.get(PermissionsEvent::class.java))
                                        .onPermissionAllow(
                                            activity,
                                            arrayOf(
                                                Manifest.permission.READ_CALENDAR,
                                                Manifest.permission.WRITE_CALENDAR
                                            )
                                        )
                                } else {
                                    ActivityCompat.requestPermissions(
                                        activity,
                                        requestPermissions,
                                        1
                                    )
                                }
                            }
                            else -> {
                                callback.sendResult(
                                    context, jsInterface, flag, JsResult2.errorJson(
                                        0,
                                        "permission:$permission no found"
                                    )
                                )
                            }
                        }
                    } else {
                        callback.sendResult(
                            context,
                            jsInterface,
                            flag,
                            JsResult2.errorJson(0, "action:$action no found")
                        )
                    }
                } else {
                    callback.sendResult(
                        context, jsInterface, flag, JsResult2.errorJson(
                            0,
                            "permission:$permission or action:$action no found"
                        )
                    )
                }
            } catch (e: Exception) {
                // Malformed JSON or any exception from the helpers is answered with the exception
                // message, and action still returns true.
                LogUtil.e(e.message)
                callback.sendResult(context, jsInterface, flag, JsResult2.errorJson(0, e.message))
            }
            return true
        }
        return false
    }

    /**
     * Sends a deferred request outcome as {"allow": allow} with success true, but only when the
     * reported permission names match the stored key. It returns silently when no reply target is
     * stored or the activity is finishing. The fields are mutable properties, so the null checks
     * don't smart-cast them, and the !! unwraps below depend on those checks.
     */
    private fun realCallback(activity: Activity, permissions: Array<out String>, allow: Int) {
        if (callback == null || context == null || StringUtils.isEmpty(jsInterface) || StringUtils.isEmpty(
                flag
            ) || activity.isFinishing
        ) {
            return
        }
        var contains = false
        // Below Android Q a "photo" request asks for storage permission, so its callbacks carry
        // storage permission names.
        val expected = if (permission == "photo" && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) "storage" else permission
        // Each reported name is lowercased with Locale.ROOT, and the loop stops at the first one
        // ActivityNameMatcher accepts for the expected key. With no match nothing is sent, so
        // events for other permissions produce no reply.
        loop@ for (p in permissions) {
            if (ActivityNameMatcher.matches(p.lowercase(Locale.ROOT), expected, false)) {
                contains = true
                break@loop
            }
        }
        if (contains) {
            val responseJson = JSONObject()
            responseJson.put("allow", allow)
            callback!!.sendResult(
                context!!,
                jsInterface!!,
                flag!!,
                JsResult2.resultJson(responseJson, true)
            )
        }
    }

    /**
     * Granted permissions reply with allow code 1.
     */
    override fun onPermissionAllow(activity: Activity, permissions: Array<out String>) {
        LogUtil.d(
            "onPermissionAllow activity:{} permissions:{}",
            activity,
            permissions
        )
        realCallback(activity, permissions, 1)
    }

    /**
     * A plain denial replies with allow code 2.
     */
    override fun onPermissionDenied(activity: Activity, permissions: Array<out String>) {
        LogUtil.d(
            "onPermissionDenied activity:{} permissions:{}",
            activity,
            permissions
        )
        realCallback(activity, permissions, 2)
    }

    /**
     * A denial with never-ask-again replies with allow code 3, so the page can tell it apart from
     * code 2.
     */
    override fun onPermissionDeniedAndNeverAsk(
        activity: Activity,
        permissions: Array<out String>,
    ) {
        LogUtil.d(
            "onPermissionDeniedAndNeverAsk activity:{} permissions:{}",
            activity,
            permissions
        )
        realCallback(activity, permissions, 3)
    }

    override fun isInternal(): Boolean {
        return true
    }

    companion object {
        const val KEY_API = "api/permission"
    }
}

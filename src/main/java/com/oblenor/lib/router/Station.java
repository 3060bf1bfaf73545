/*
 * Describes a navigation target (class name, module/path/scheme route, action, categories, flags,
 * extras, uri) and turns it into an Intent or launches it. All fields travel through one Bundle
 * layout: saveToBundle fills it for createIntent and writeToParcel, and restoreFromBundle reads it
 * back for parseIntent and readFromParcel, so the keys in those two methods must stay in step.
 * start may intercept the launch (blocked screens in a special environment, WeChat mini program
 * routes), adjusts home transitions, then starts from a Fragment or Context and calls onStarted.
 */
package com.oblenor.lib.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.oblenor.app.router.UniUnRegisterStation;
import com.oblenor.common.entity.ShareContent;
import com.oblenor.common.router.BaseStation;
import com.oblenor.common.router.home.HomeStation;
import com.oblenor.feature.home.view.activity.HomeActivity;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.lib.utils.ActivityRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import app.support.AppInfo;

import app.router2.SessionStore;

import app.router2.UriParamsParser;

import routerconfig.LogSink;

import params.UriParamReader;

import config.AppConstants;

public abstract class Station implements Parcelable {
    public String activityClassName;
    public String action;
    /**
     * Holds category strings; createIntent and saveToBundle treat each element as a String, and
     * null or empty means no categories.
     */
    public LinkedHashSet categories;
    public Bundle extras;
    /**
     * Intent flags accumulated by OR through addFlags; createIntent copies them all to the intent
     * at once.
     */
    public int flags;
    public String moduleName;
    public String scheme;
    public String path;
    public Uri uri;

    public Intent createIntent(Context context) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty((CharSequence) null)) {
            intent.setClassName((String) null, context.getPackageName());
        } else {
            // The target class is loaded by name; if activityClassName is null or not found, the
            // stack trace is printed and the intent gets no component.
            try {
                intent.setClass(context, Class.forName(this.activityClassName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For a non-Activity context a fixed flag is OR-ed into the station's own flags, so it
        // stays set on the station for later calls too.
        if (!(context instanceof Activity)) {
            addFlags(268435456);
        }
        LinkedHashSet linkedHashSet = this.categories;
        if (!(linkedHashSet == null || linkedHashSet.isEmpty())) {
            Iterator it = this.categories.iterator();
            while (it.hasNext()) {
                intent.addCategory((String) it.next());
            }
        }
        if (!TextUtils.isEmpty(this.action)) {
            intent.setAction(this.action);
        }
        intent.addFlags(this.flags);
        // Station fields are written first and extras after, so an extras key such as
        // "param_int_intent_flag" overrides the station's own value in the intent.
        Bundle bundle = new Bundle();
        saveToBundle(bundle);
        intent.putExtras(bundle);
        Bundle extras = this.extras;
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public void saveToBundle(Bundle bundle) {
        bundle.putParcelable("station_uri", this.uri);
        bundle.putString("Param_String_activityClassName", this.activityClassName);
        // path is stored under "Param_station_String_activityClassName" and restoreFromBundle
        // reads it back from the same key, so both sides must change together.
        bundle.putString("Param_station_String_activityClassName", this.path);
        bundle.putString("Param_station_String_moduleName", this.moduleName);
        bundle.putString("Param_station_String_scheme", this.scheme);
        bundle.putString("param_string_intent_action", this.action);
        bundle.putInt("param_int_intent_flag", this.flags);
        LinkedHashSet linkedHashSet = this.categories;
        if (!(linkedHashSet == null || linkedHashSet.isEmpty())) {
            // Bundle stores string lists, not sets, so categories are copied to an ArrayList; the
            // LinkedHashSet rebuilt on restore keeps that order.
            bundle.putStringArrayList("param_arrayList_intent_categories", new ArrayList(this.categories));
        }
        bundle.putBundle("extra", this.extras);
    }

    public final void setRoute(String moduleName, String path, String activityClassName) {
        this.moduleName = moduleName;
        this.scheme = "melvilia://";
        this.path = path;
        this.activityClassName = activityClassName;
    }

    public void addFlags(int flags) {
        // OR keeps earlier bits: with flags 0x1, addFlags(0x4) gives 0x5, and adding 0x4 again
        // leaves 0x5.
        this.flags = flags | this.flags;
    }

    /**
     * Missing keys set the strings and uri to null and flags to 0, but categories keep their
     * previous value unless the list is present and non-null. A failure part-way leaves the fields
     * already read in place.
     */
    public void restoreFromBundle(Bundle bundle) {
        try {
            this.uri = (Uri) bundle.getParcelable("station_uri");
            this.activityClassName = bundle.getString("Param_String_activityClassName");
            this.path = bundle.getString("Param_station_String_activityClassName");
            this.moduleName = bundle.getString("Param_station_String_moduleName");
            this.scheme = bundle.getString("Param_station_String_scheme");
            this.action = bundle.getString("param_string_intent_action");
            this.flags = bundle.getInt("param_int_intent_flag");
            if (bundle.containsKey("param_arrayList_intent_categories")) {
                if (bundle.getStringArrayList("param_arrayList_intent_categories") != null) {
                    this.categories = new LinkedHashSet(bundle.getStringArrayList("param_arrayList_intent_categories"));
                }
            }
            this.extras = bundle.getBundle("extra");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void parseIntent(Intent intent) {
        // Nothing is restored when the intent has no extras; otherwise the intent's action is read
        // first and then replaced by whatever restoreFromBundle finds under
        // "param_string_intent_action".
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this.action = intent.getAction();
            restoreFromBundle(extras);
        }
    }

    public final void readFromParcel(Parcel parcel) {
        // Reads the single Bundle written by writeToParcel; the uri parameters are then parsed,
        // the result is not stored, and failures are printed and ignored.
        Bundle bundle = (Bundle) parcel.readParcelable(Bundle.class.getClassLoader());
        if (bundle != null) {
            restoreFromBundle(bundle);
            if (this.uri != null) {
                try {
                    UriParamsParser.parseParams(this.uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final boolean start(int requestCode, Object target) {
        // With no session store the interception step is skipped entirely and the launch goes
        // straight to the intent path below.
        SessionStore sessionStore = LogSink.sessionStore;
        boolean started = true;
        if (sessionStore != null) {
            // Any station reaching this point must be a BaseStation, or this cast throws before
            // onStarted is called.
            BaseStation station = (BaseStation) this;
            LogUtil.d("start context:{} station:{} requestCode:{}", target, station, Integer.valueOf(requestCode));
            Context context;
            if (target instanceof Context) {
                context = (Context) target;
            } else {
                context = null;
            }
            // For a Fragment the context comes from getContext, which is null when the fragment is
            // not attached, and the mini program branch is then skipped.
            if (target instanceof Fragment) {
                context = ((Fragment) target).getContext();
            }
            boolean intercepted;
            // In the special environment the trade, feedback and web activities are not opened:
            // the start counts as intercepted and returns false.
            if (AppInfo.isSpecialEnvironment()
                    && (StringUtils.equals(station.activityClassName, "com.oblenor.feature.trade.view.activity.TradeActivity")
                    || StringUtils.equals(station.activityClassName, "com.oblenor.feature.feedback.view.activity.FeedbackActivity")
                    || StringUtils.equals(station.activityClassName, "com.oblenor.feature.web.view.activity.WebActivity"))) {
                intercepted = true;
            } else {
                intercepted = false;
                if (context != null && station instanceof UniUnRegisterStation) {
                    Uri stationUri = station.uri;
                    // Mini program routes open WeChat instead of an activity
                    if (stationUri != null && stationUri.toString().contains("router/miniprogram/index")) {
                        // Any exception while parsing or calling WeChat leaves intercepted false,
                        // so the station then launches as a normal activity.
                        try {
                            ShareContent miniProgram = new ShareContent();
                            new UriParamsParser();
                            UriParamReader params = UriParamsParser.parseParams(station.uri);
                            miniProgram.setMpUserName(params.getString("name", ""));
                            miniProgram.setMpPath(params.getString("path", ""));
                            miniProgram.setMpType(params.getInt(0, "type"));
                            miniProgram.setMpDisableForward(params.getInt(0, "disableForward"));
                            IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstants.WX_APP_ID);
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = miniProgram.getMpUserName();
                            req.path = miniProgram.getMpPath();
                            req.miniprogramType = 0;
                            boolean sent = api.sendReq(req);
                            LogUtil.d("jump mini uri:{} program:{} result:{}", station.uri, miniProgram,
                                    Boolean.valueOf(sent));
                            intercepted = true;
                        } catch (Exception e) {
                            LogUtil.e("uri:{} error:{}", station.uri, e);
                        }
                    }
                }
                // When a HomeActivity instance is already in the activity registry, the start and
                // back transition values are set to 2 and 8; otherwise they are left as they were.
                if (!intercepted && station instanceof HomeStation) {
                    boolean homeOpen = false;
                    Iterator iterator = ActivityRegistry.INSTANCE.activities.iterator();
                    while (iterator.hasNext()) {
                        if (((Activity) iterator.next()).getClass().equals(HomeActivity.class)) {
                            homeOpen = true;
                            break;
                        }
                    }
                    if (homeOpen) {
                        station.startAnimal = 2;
                        station.backAnimal = 8;
                    }
                }
            }
            // Intercepted starts still notify onStarted but report false, because no activity was
            // launched here.
            if (intercepted) {
                onStarted(target);
                return false;
            }
        }
        try {
            if (target instanceof Fragment) {
                Intent intent = createIntent(((Fragment) target).getContext());
                // -1 means no result is expected, e.g. start(Context) and start(Fragment).
                if (requestCode == -1) {
                    ((Fragment) target).startActivity(intent);
                } else {
                    ((Fragment) target).startActivityForResult(intent, requestCode);
                }
            } else if (target instanceof Context) {
                Context context = (Context) target;
                Intent intent = createIntent(context);
                if (requestCode == -1) {
                    context.startActivity(intent);
                } else if (target instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    // A plain Context with a request code reaches here; it starts without a result
                    // and the code is dropped.
                    context.startActivity(intent);
                }
            } else {
                // Targets that are neither a Fragment nor a Context launch nothing and return
                // false.
                started = false;
            }
        } catch (Exception e) {
            // Launch failures, such as no matching activity, are printed and make the result
            // false; onStarted still runs afterwards.
            e.printStackTrace();
            started = false;
        }
        onStarted(target);
        return started;
    }

    /**
     * Hook for subclasses, called after a start attempt on both the intercepted and the launch
     * paths; empty by default.
     */
    public void onStarted(Object target) {
    }

    public final boolean start(Context context) {
        return start(-1, context);
    }

    public final void start(Fragment fragment) {
        start(-1, fragment);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Everything goes into one nested Bundle so readFromParcel can restore it with
        // restoreFromBundle; extras travel under the "extra" key.
        Bundle bundle = new Bundle();
        saveToBundle(bundle);
        parcel.writeParcelable(bundle, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}

/*
 * Adds the standard client parameters to outgoing requests and signs them for logged-in users.
 * signParams works on a plain HashMap of single string values. signRequest, the ParamsProcessor
 * hook, works on QueryParams whose keys hold value lists. Both fill device, app, network and
 * language fields and skip timestamp and signing for the time-sync URL. They then build a
 * key-sorted, encoded query from everything added so far, pass it with the user secret and the
 * body to HttpRequestHelper.signRequest, and store the result as sign_. putContentType separately
 * picks the content-type headers.
 */
package app.net;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ParamValueEncoder;
import com.oblenor.lib.utils.StringUtils;

import app.net.http.HttpRequestHelper;
import app.net.http.QueryParams;
import app.net.http.UrlBuilder;

import okhttp3.MediaType;

import request.ParamsProcessor;
import session.UserSession;
import app.support.AppInfo;
import app.support.DateUtil;
import app.support.NetworkUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP请求签名工具类
 *
 * <h3>签名规则</h3>
 * 所有请求均携带标准化业务参数，包括设备信息、网络环境、语言环境等。
 * 除时间同步接口外，请求还携带时间戳（ts）；已登录时再携带用户认证令牌（authToken）和签名（sign）。
 *
 * <h3>签名算法</h3>
 * 签名由用户密钥、query 字符串和请求体生成。
 * 签名生成步骤：
 * <ol>
 *   <li>将所有业务参数按字母序排序</li>
 *   <li>对每个参数名和参数值进行编码</li>
 *   <li>将排序后的参数拼接成 query 字符串</li>
 *   <li>使用用户 secret 对 query 字符串和请求体签名</li>
 * </ol>
 *
 * <h3>业务参数说明</h3>
 * <ul>
 *   <li>platform_ - 客户端平台</li>
 *   <li>deviceModel_ - 设备型号（限制 64 字符）</li>
 *   <li>deviceVer_ - 系统版本</li>
 *   <li>appVer_ - 应用版本</li>
 *   <li>appChannel_ - 应用分发渠道</li>
 *   <li>net_ - 网络类型</li>
 *   <li>lang_ - 当前语言</li>
 *   <li>authType_ - 认证类型</li>
 *   <li>ts_ - 时间戳（除同步接口外必传）</li>
 *   <li>authToken_ - 用户认证令牌（已登录用户必传）</li>
 *   <li>sign_ - 请求签名（已登录用户除同步接口外必传）</li>
 * </ul>
 *
 * @see HttpRequestHelper#signRequest(String, String, byte[])
 * @see UrlBuilder
 * @see QueryParams
 */
public final class RequestSigner implements ParamsProcessor {

    /**
     * 小写的请求头名集合
     */
    public final HashSet headerNames = new HashSet();

    /**
     * 构造函数，初始化请求头名集合
     */
    public RequestSigner() {
        headerNames.add("uri".toLowerCase());
        headerNames.add("content-type".toLowerCase());
        headerNames.add("content-encoding".toLowerCase());
        headerNames.add("content-length".toLowerCase());
    }

    /**
     * 处理内容类型，设置 Content-Type 和 Accept-Type 请求头
     *
     * @param contentTypeEntry 内容类型映射项，value为类型标识
     * @param headers          请求头Map
     */
    public static void putContentType(Map.Entry contentTypeEntry, HashMap headers) {
        // Defaults to JSON: a null entry or a value equal to json keeps application/json, and any
        // other value switches to text/plain.
        String contentType = "application/json";

        if (contentTypeEntry != null && !"json".equals(contentTypeEntry.getValue())) {
            contentType = "text/plain";
        }

        // The same value is written to both content-type and Accept-Type, replacing any earlier
        // values under those keys.
        headers.put("content-type", contentType);
        headers.put("Accept-Type", contentType);
    }

    /**
     * 向参数Map添加业务参数，并在需要时添加签名
     */
    public static Map<String, Object> signParams(String url, HashMap params, byte[] body) {
        LogUtil.v("processParams url:{} params:{} body:{}", url, params, body);

        String deviceModel;

        // A null map is replaced by a new one; otherwise the caller's own map is filled and
        // returned.
        if (params == null) {
            params = new HashMap();
        }

        // Models longer than 64 characters are cut to their first 64, and an empty result becomes
        // unknown.
        if ((deviceModel = AppInfo.orUnknown(AppInfo.getDeviceInfo().deviceModel)) != null && deviceModel.length() > 64) {
            deviceModel = deviceModel.substring(0, 64);
        } else if (StringUtils.isEmpty(deviceModel)) {
            deviceModel = "unknown";
        }

        params.put("platform_", AppInfo.orUnknown(AppInfo.getDeviceInfo().platform));
        params.put("deviceModel_", deviceModel);
        // appVer_, set after this line, joins the version part before its first hyphen, the build,
        // and the part after that hyphen. Version 1.2.3-rc-2 with build 45 gives 1.2.3-45-rc, so
        // text after a second hyphen is dropped, and 1.2.3 gives 1.2.3-45.
        params.put("deviceVer_", AppInfo.getDeviceInfo().getOsVersion());
        // 版本号-构建号，版本号中带后缀时追加后缀
        params.put("appVer_", android.support.v4.media.ConcatHelpers.builderOf(new StringBuilder()
                .append(AppInfo.getDeviceInfo().getAppVersion().contains("-") ? AppInfo.getDeviceInfo().getAppVersion().split("-")[0] : AppInfo.getDeviceInfo().getAppVersion()).append("-")
                .append(AppInfo.getDeviceInfo().build).toString())
                .append(AppInfo.getDeviceInfo().getAppVersion().contains("-") ? "-" + AppInfo.getDeviceInfo().getAppVersion().split("-")[1] : "").toString());
        params.put("appChannel_", AppInfo.getDeviceInfo().getChannel());
        params.put("net_", NetworkUtils.getNetworkType());
        params.put("lang_", AppInfo.orUnknown(AppInfo.getDeviceInfo().locale));
        params.put("authType_", "melvilia_app");

        // rnSdkVer_ and rnBundleVer_ are sent only when the device info holds non-empty values for
        // them.
        if (!StringUtils.isEmpty(AppInfo.getDeviceInfo().rv)) {
            params.put("rnSdkVer_", AppInfo.getDeviceInfo().rv);
        }

        if (!StringUtils.isEmpty(AppInfo.getDeviceInfo().rvs)) {
            params.put("rnBundleVer_", AppInfo.getDeviceInfo().rvs);
        }

        // Any URL containing the time-sync path gets none of ts_, authToken_ or sign_. All other
        // URLs get ts_ from DateUtil.getAdjustedSeconds().
        if (!url.contains("/mixer.Time/GetSyncInfo")) {
            long timestamp = DateUtil.getAdjustedSeconds();
            params.put("ts_", String.valueOf(timestamp));

            // Logged-out requests stop after ts_ and stay unsigned.
            if (UserSession.isLoggedIn()) {
                String authToken = UserSession.getSession().getUser().getAuthToken();
                params.put("authToken_", authToken);

                String secret = UserSession.getSession().getUser().getSecret();

                //计算签名
                MediaType contentType = HttpRequestHelper.JSON_MEDIA_TYPE;
                int i = 0;

                final StringBuilder query = new StringBuilder();
                // The TreeMap copy sorts keys in String order, e.g. appChannel_ before appVer_.
                // Every key and value is cast to String, so a non-string entry fails with
                // ClassCastException.
                TreeMap sortedMap = new TreeMap(params);
                Iterator iterator = sortedMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    final String type = (String) entry.getValue();
                    // Values go through ParamValueEncoder and then UrlBuilder.encodeSpecialChars,
                    // while keys get only the first step.
                    String encodedValue = UrlBuilder.encodeSpecialChars(ParamValueEncoder.encode(type));
                    query.append(ParamValueEncoder.encode((String) entry.getKey()));
                    query.append("=");
                    query.append(encodedValue);

                    // i counts entries written, so & separates pairs but never follows the last
                    // one: {a=1, b=2} gives a=1&b=2.
                    if (i < sortedMap.size() - 1) {
                        query.append("&");
                    }

                    ++i;
                }

                LogUtil.v("query:{}", query);
                // The signer receives the sorted query, the user secret and the request body,
                // which may be null.
                String sign = HttpRequestHelper.signRequest(query.toString(), secret, body);

                // sign_ is added after the query is built, so it is not part of its own input, and
                // any parameter added later is also outside the signature.
                params.put("sign_", sign);

                LogUtil.d("sign:{} url:{}", sign, url);
            }
        }

        return params;
    }

    /**
     * 一次性签名并处理所有请求参数
     * <p>
     * 该方法在请求发送前执行以下操作：
     * <ol>
     *   <li>添加设备信息参数（设备型号、系统版本、应用版本等）</li>
     *   <li>添加网络信息参数（网络类型、语言环境等）</li>
     *   <li>添加时间戳（非同步时间接口）</li>
     *   <li>已登录时添加认证令牌，计算并添加签名</li>
     * </ol>
     *
     * @param url    请求URL路径
     * @param method 请求方法
     * @param params URL查询参数
     * @param body   请求体数据（可为null）
     * @return 处理后的QueryParams，包含所有业务参数和签名
     * @see HttpRequestHelper#signRequest(String, String, byte[])
     */
    @Override
    public final QueryParams signRequest(String url, String method, QueryParams
            params, byte[] body) {
        LogUtil.v("processParams url:{} method:{} params:{} body size:{}", url, method, params,
            body != null ? body.length : 0);
        String deviceModel;

        // Same 64-character cap and unknown fallback as signParams. params must not be null,
        // because add is called on it directly.
        if ((deviceModel = AppInfo.orUnknown(AppInfo.getDeviceInfo().deviceModel)) != null && deviceModel.length() > 64) {
            deviceModel = deviceModel.substring(0, 64);
        } else if (StringUtils.isEmpty(deviceModel)) {
            deviceModel = "unknown";
        }

        params.add("platform_", AppInfo.orUnknown(AppInfo.getDeviceInfo().platform));
        params.add("deviceModel_", deviceModel);
        // appVer_, set after this line, follows the signParams rule but appends -release when the
        // version has no hyphen, so version 1.2.3 with build 45 gives 1.2.3-45-release.
        params.add("deviceVer_", AppInfo.getDeviceInfo().getOsVersion());
        // 版本号-构建号，版本号中带后缀时追加后缀，否则追加 -release
        params.add("appVer_", android.support.v4.media.ConcatHelpers.builderOf(new StringBuilder()
                .append(AppInfo.getDeviceInfo().getAppVersion().contains("-") ? AppInfo.getDeviceInfo().getAppVersion().split("-")[0] : AppInfo.getDeviceInfo().getAppVersion()).append("-")
                .append(AppInfo.getDeviceInfo().build).toString())
                .append(AppInfo.getDeviceInfo().getAppVersion().contains("-") ? "-" + AppInfo.getDeviceInfo().getAppVersion().split("-")[1] : "-release").toString());
        params.add("appChannel_", AppInfo.getDeviceInfo().getChannel());
        params.add("net_", NetworkUtils.getNetworkType());
        params.add("lang_", AppInfo.orUnknown(AppInfo.getDeviceInfo().locale));
        params.add("authType_", "melvilia_app");

        if (!StringUtils.isEmpty(AppInfo.getDeviceInfo().rv)) {
            params.add("rnSdkVer_", AppInfo.getDeviceInfo().rv);
        }

        if (!StringUtils.isEmpty(AppInfo.getDeviceInfo().rvs)) {
            params.add("rnBundleVer_", AppInfo.getDeviceInfo().rvs);
        }

        if (!url.contains("/mixer.Time/GetSyncInfo")) {
            long timestamp = DateUtil.getAdjustedSeconds();
            params.add("ts_", String.valueOf(timestamp));

            if (UserSession.isLoggedIn()) {
                String authToken = UserSession.getSession().getUser().getAuthToken();
                params.add("authToken_", authToken);

                String secret = UserSession.getSession().getUser().getSecret();

                //计算签名
                MediaType contentType = HttpRequestHelper.JSON_MEDIA_TYPE;
                int i = 0;

                final StringBuilder query = new StringBuilder();
                // params.params maps each key to a list of values, and the TreeMap copy puts those
                // keys in order before the query is built.
                TreeMap sortedMap = new TreeMap(params.params);
                Iterator iterator = sortedMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String type = (String) entry.getKey();
                    List<String> values = (List<String>) entry.getValue();

                    // Keys with several values are written with a [] suffix, so tag with values x
                    // and y becomes tag[]=x&tag[]=y.
                    if (values.size() > 1) {
                        type = entry.getKey() + "[]";
                    }

                    int valueIndex = 0;

                    for (String value : values) {
                        // A single value is always written, even when it is empty. In a
                        // multi-value list, null entries, empty entries and the literal text null
                        // are skipped.
                        if (values.size() <= 1 || value != null && !value.isEmpty() && !"null".equals(value)) {
                            String encodedValue = UrlBuilder.encodeSpecialChars(ParamValueEncoder.encode(value));
                            query.append(ParamValueEncoder.encode(type));
                            query.append("=");
                            query.append(encodedValue);

                            // & is added unless this is the last key and the last counted value.
                            // For a final key with values 1 and 2, the first value gets & and the
                            // second does not.
                            if (i < sortedMap.size() - 1 || valueIndex < values.size() - 1) {
                                query.append("&");
                            }

                            ++valueIndex;
                        }
                    }

                    ++i;
                }

                LogUtil.v("query:{}", query);
                String sign = HttpRequestHelper.signRequest(query.toString(), secret, body);

                // sign_ is added to the same QueryParams only after signing, so it is left out of
                // the signed query.
                params.add("sign_", sign);

                LogUtil.d("sign:{} url:{}", sign, url);
            }
        }

        // Returns the QueryParams object that was passed in, now holding the added entries.
        return params;
    }
}

package app.net;

import com.google.gson.internal.UnsafeAllocator;
import com.oblenor.lib.log.LogUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import api.HttpCall;
import app.dns.HttpLoggingInterceptor;
import app.dns.LogLevel;
import app.dns.UserAgentInterceptor;
import app.net.http.HttpGetCall;
import app.net.http.HttpPostCall;
import app.net.http.HttpRequestHelper;
import app.network.AddressConfig;
import app.network.JsonCodec;
import app.support.AppInfo;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

/**
 * Runs the app's server requests on the io scheduler and delivers their answers on the main
 * thread: the call is signed and sent by HttpGetCall or HttpPostCall, the answer is read into the
 * requested type by the codec.
 */
public final class ApiService implements DatabaseHelper {

    /** Key of the API server in res/raw/address.xml. */
    public static final String KEY_API = "api";

    /** bit 0x01: encrypt the request body, bit 0x10: the response body is encrypted */
    public static final int FLAG_ENCRYPT = 0x01;
    public static final int FLAG_DECRYPT = 0x10;

    public final AddressConfig config;
    public final JsonCodec codec;
    public final OkHttpClient okHttpClient;
    public final HttpRequestHelper helper;

    public ApiService(AddressConfig config, JsonCodec codec) {
        this.config = config;
        this.codec = codec;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.level = LogLevel.BODY;
        this.okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(logging)
                .build();
        this.helper = new HttpRequestHelper(okHttpClient, codec, new RequestSigner());
    }

    /**
     * Base URL of the API server for the current environment, without a trailing slash.
     */
    public String getHost() {
        String host = config.addresses.get(KEY_API);
        if (host == null) {
            return "";
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    @Override
    public Observable get(String url, Map params, Class type, boolean needEncrypt, boolean showError) {
        LogUtil.d("get url:{} params:{} type:{} needEncrypt:{}", url, params, type, needEncrypt);
        int flags = needEncrypt ? FLAG_DECRYPT : 0;
        return execute(new HttpGetCall(helper, url, params, null, flags), type);
    }

    @Override
    public Observable post(String url, Map params, Class type, boolean showError, boolean needEncrypt) {
        LogUtil.d("post url:{} params:{} type:{} needEncrypt:{}", url, params, type, needEncrypt);
        int flags = needEncrypt ? FLAG_ENCRYPT | FLAG_DECRYPT : 0;
        return execute(new HttpPostCall(helper, url, params, null, flags), type);
    }

    private Observable execute(HttpCall call, Class type) {
        return Observable.fromCallable(() -> parse(call.execute(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(AppInfo.getExecutors().mainExecutor));
    }

    /**
     * Reads the response text as the requested type. A Void answer has no body worth reading: an
     * instance stands for the success, since a stream cannot carry null.
     */
    private Object parse(String text, Class type) throws Exception {
        if (type == null || type == Void.class || type == Void.TYPE) {
            return UnsafeAllocator.INSTANCE.newInstance(Void.class);
        }
        Object value = codec.fromJson(text == null || text.isEmpty() ? "{}" : text, type);
        if (value == null) {
            throw new IllegalStateException("empty response for " + type.getName());
        }
        return value;
    }
}

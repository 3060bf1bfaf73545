/*
 * Builds one OkHttp client with 15 second timeouts and user-agent, DNS and logging interceptors.
 * Each get or post becomes a cold Observable: the call runs on io, its text is parsed by the
 * codec, and the value is delivered on the main executor. Encryption is chosen per call through a
 * flags bit set handed to the HTTP call objects.
 */
package app.net;

import com.google.gson.internal.UnsafeAllocator;
import com.oblenor.common.event.ExceptionEvent;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import api.HttpCall;
import app.dns.DnsInterceptor;
import app.dns.HttpLoggingInterceptor;
import app.dns.LogLevel;
import app.dns.UserAgentInterceptor;
import app.net.http.HttpGetCall;
import app.net.http.HttpPostCall;
import app.net.http.HttpRequestHelper;
import app.network.AddressConfig;
import app.network.JsonCodec;
import app.support.AppInfo;
import httpdns.IpResolver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import net.zalrorix.DnsQuery;
import net.zalrorix.HappyDnsResolver;
import net.zalrorix.NetworkStatus;
import net.zalrorix.Resolver;
import net.zalrorix.local.LocalDnsResolver;
import okhttp3.OkHttpClient;

/**
 * Runs the app's server requests on the io scheduler: the call is signed and sent by HttpGetCall
 * or HttpPostCall, the answer is read into the requested type by the codec and delivered on the
 * main thread, where the subscribers update their screens. A failed request is also reported to
 * ExceptionEvent with its showError flag (GET requests never show), as the device channels do.
 * A plain-HTTP answer that fails with a 4xx is retried by DnsInterceptor on each address the
 * resolver (the device's DNS servers) gives for the host; an IP host is its own address.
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
        // Only the local resolver is consulted, and the network status is fixed to WIFI when the
        // client is built.
        HappyDnsResolver dns = new HappyDnsResolver(NetworkStatus.WIFI,
                new Resolver[]{new LocalDnsResolver(ActivityRegistry.getApp())});
        this.okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(new DnsInterceptor(query -> addresses(dns, query.host)))
                .addInterceptor(logging)
                .hostnameVerifier(new IpHostnameVerifier())
                .build();
        // The helper shares the client and codec, so every call passes through the same
        // interceptors and parser.
        this.helper = new HttpRequestHelper(okHttpClient, codec, new RequestSigner());
    }

    /**
     * Base URL of the API server for the current environment, without a trailing slash.
     */
    public String getHost() {
        // A missing api key gives an empty base rather than null.
        String host = config.addresses.get(KEY_API);
        if (host == null) {
            return "";
        }
        // Only one trailing slash is cut: a value ending in // keeps one slash.
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * needEncrypt comes before showError here but after it in post; both are plain booleans, so
     * swapped arguments still compile.
     */
    @Override
    public Observable get(String url, Map params, Class type, boolean needEncrypt, boolean showError) {
        LogUtil.d("get url:{} params:{} type:{} needEncrypt:{}", url, params, type, needEncrypt);
        // GET only asks for response decryption, so its flags are 0x10 or 0; post below uses 0x11
        // to also encrypt the body.
        int flags = needEncrypt ? FLAG_DECRYPT : 0;
        return execute(new HttpGetCall(helper, url, params, null, flags), type, url, showError);
    }

    @Override
    public Observable post(String url, Map params, Class type, boolean showError, boolean needEncrypt) {
        LogUtil.d("post url:{} params:{} type:{} needEncrypt:{}", url, params, type, needEncrypt);
        int flags = needEncrypt ? FLAG_ENCRYPT | FLAG_DECRYPT : 0;
        return execute(new HttpPostCall(helper, url, params, null, flags), type, url, showError);
    }

    /**
     * fromCallable defers the request until subscription, so each subscription sends it again.
     * doOnError comes after observeOn, so ExceptionEvent is told on the main executor, for
     * failures in both the call and parse.
     */
    private Observable execute(HttpCall call, Class type, String url, boolean showError) {
        // answered on the main executor, as BleClient does: the observers update their screens
        return Observable.fromCallable(() -> parse(call.execute(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(AppInfo.getExecutors().mainExecutor))
                .doOnError(e -> EventBus.get(ExceptionEvent.class).onHttpException(url, showError, e));
    }

    /** The addresses the resolver finds for the host, none when it finds nothing. */
    private static IpResolver.Address[] addresses(HappyDnsResolver dns, String host) throws java.io.IOException {
        // An IOException from the resolver propagates to the caller; a null answer becomes an
        // empty array.
        InetAddress[] found = dns.resolveAddresses(new DnsQuery(host));
        IpResolver.Address[] addresses = new IpResolver.Address[found == null ? 0 : found.length];
        for (int i = 0; i < addresses.length; i++) {
            // Each address is kept in the text form given by getHostAddress.
            addresses[i] = new IpResolver.Address(found[i].getHostAddress());
        }
        return addresses;
    }

    /**
     * Reads the response text as the requested type. A Void answer has no body worth reading: an
     * instance stands for the success, since a stream cannot carry null.
     */
    private Object parse(String text, Class type) throws Exception {
        if (type == null || type == Void.class || type == Void.TYPE) {
            // Void has no public constructor, so UnsafeAllocator creates the instance without
            // calling one; a null type is treated like Void.
            return UnsafeAllocator.INSTANCE.newInstance(Void.class);
        }
        // Empty or null text is read as {}, so an object type yields an instance with default
        // fields instead of a failure.
        Object value = codec.fromJson(text == null || text.isEmpty() ? "{}" : text, type);
        if (value == null) {
            // A null value, such as the text null produces, becomes a named error instead of the
            // bare failure fromCallable would raise.
            throw new IllegalStateException("empty response for " + type.getName());
        }
        return value;
    }
}

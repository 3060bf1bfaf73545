/*
 * Sets up server state for tests on the CloudServer that Screens starts once per JVM. signIn goes
 * through the app's own AccountRepository. It asks for an SMS code, reads the code back from the
 * server's state, verifies it and stores the user in UserSession. call, read() and addDevice then
 * use that user's token, so a sign-in must come first. await and until idle the main looper while
 * waiting, because app requests answer on the main thread and Robolectric runs it only when told.
 */
package com.oblenor.app;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import app.account.login.AccountRepository;
import app.user.UserInfo;
import app.wechat.ResponseParser;
import datasource.RetrofitGateway;
import http.HttpClientBuilder;
import io.reactivex.Observable;
import session.UserSession;
import standin.cloud.CloudServer;

/**
 * Test set-up on the server stand-in of Screens: a user signed in through the app's account
 * repository, devices put on it by plain calls to the stand-in, and app requests awaited.
 */
public final class Cloud {
    /** Always nine digits, so tests can take a fixed number of its last digits. */
    private static final AtomicLong serial = new AtomicLong(100_000_000L + System.nanoTime() % 800_000_000L);

    private Cloud() {
    }

    /** Waits (up to 3 minutes) while another JVM on this machine holds the stand-in's port. */
    public static CloudServer server() throws IOException {
        // Retries every 500 ms; i reaches 360 after about 180 s, and the BindException is then
        // rethrown. A failed start leaves Screens' field null, so each try starts afresh.
        for (int i = 0; ; i++) {
            try {
                return Screens.server();
            } catch (BindException e) {
                if (i == 360) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    throw new IOException(interrupted);
                }
            }
        }
    }

    /** The stand-in's state, for what the server holds after a call. */
    public static standin.cloud.CloudState state() {
        try {
            // The IOException is wrapped so state() can be used inside lambdas and without a
            // throws clause.
            return server().state();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** A number no other test uses. */
    public static String unique() {
        // incrementAndGet makes each answer distinct, even across threads.
        return String.valueOf(serial.incrementAndGet());
    }

    /** A new account with a phone number no other test uses, signed in as signIn(phone) does. */
    public static UserInfo signIn() throws IOException {
        // Puts 139 before a fresh serial, so each call signs up a different account.
        return signIn("139" + unique());
    }

    /** Signs in with an SMS code through the app's account repository, and keeps the user as LoginResultObserver does. */
    public static UserInfo signIn(String phone) throws IOException {
        CloudServer server = server();
        // Built on the app's own Retrofit gateway, so the request passes through the same HTTP
        // stack as the app's.
        AccountRepository account = new AccountRepository(new RetrofitGateway(new HttpClientBuilder()), new ResponseParser());
        await(account.sendVerifyCode("86", 1, phone));
        // The code comes from the server's record of the last SMS to this phone, which exists only
        // once sendVerifyCode has been answered; the await above ensures that.
        UserInfo user = await(account.verifyLogin("86", phone, server.state().lastSmsCode(phone)));
        // Stored statically; call and read() take their token from it afterwards.
        UserSession.setUser(user);
        return user;
    }

    /** The first value of an app request, which answers on the main thread: the main looper runs while it comes. */
    public static <T> T await(Observable<T> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        // A value and an error land in the same slot; after the loop they are told apart by type.
        request.subscribe(result::set, result::set);
        // 400 rounds of 25 ms sleep give about 10 s, matching the message below; each round idles
        // the main looper so callbacks posted there run.
        for (int i = 0; i < 400 && result.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        Object value = result.get();
        // A runtime error is rethrown as it is; a checked one is wrapped.
        if (value instanceof RuntimeException) {
            throw (RuntimeException) value;
        }
        if (value instanceof Throwable) {
            throw new IllegalStateException((Throwable) value);
        }
        if (value == null) {
            throw new IllegalStateException("no answer in 10 s");
        }
        @SuppressWarnings("unchecked")
        T t = (T) value;
        return t;
    }

    /** Binds a device of this model to the session user on the stand-in; answers its id. */
    public static long addDevice(String model, String version) throws IOException {
        JsonObject p = new JsonObject();
        // A serial-based SN code means each registered device is new to the server; the reply's
        // deviceId is the answer.
        p.addProperty("snCode", "SN" + unique());
        p.addProperty("model", model);
        p.addProperty("version", version);
        return call("/device.DeviceApi/Register", p).get("deviceId").getAsLong();
    }

    /** A fresh account signed in, with one device of this model; answers the device id. */
    public static long addDeviceAfterSignIn(String model) throws IOException {
        signIn();
        return addDevice(model, "1.0.0");
    }

    /** Idles the main looper while background work runs, until the condition holds or 15 s pass. */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        until(condition, 15);
    }

    /** As until(condition), waiting up to the given seconds. */
    public static void until(java.util.function.BooleanSupplier condition, int seconds) throws InterruptedException {
        // Unlike Screens.until, this answers nothing and never fails on timeout, so callers assert
        // afterwards. Each round moves the looper clock 100 ms and sleeps 50 ms of real time.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** What the stand-in answers the signed-in user on this path, read straight from its state. */
    public static JsonElement read(String path) throws Exception {
        return read(path, UserSession.getInstance().getUser().getAuthToken());
    }

    /** The same with this auth token; a token the stand-in doesn't know throws ApiError (1001). */
    public static JsonElement read(String path, String token) throws Exception {
        JsonObject params = new JsonObject();
        // A null token leaves authToken_ out of the params entirely.
        if (token != null) {
            params.addProperty("authToken_", token);
        }
        // Goes to the server's state directly, not over HTTP.
        return state().call(path, params);
    }

    /** The session user's call to a path of the stand-in. */
    public static JsonObject call(String path, JsonObject params) throws IOException {
        // The token travels URL-encoded in the query string, and the params go as the POST body.
        String query = "?authToken_=" + URLEncoder.encode(UserSession.getInstance().getUser().authToken, "UTF-8");
        HttpURLConnection http = (HttpURLConnection) new URL(server().baseUrl() + path + query).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = http.getResponseCode();
        // For error statuses the body is on the error stream, which may be null; the text is then
        // empty.
        try (InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream()) {
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Any status but 200, other 2xx included, throws with the path and body so the test
            // report shows the server's answer.
            if (code != 200) {
                throw new IOException(path + " answered " + code + ": " + text);
            }
            return JsonParser.parseString(text).getAsJsonObject();
        }
    }
}

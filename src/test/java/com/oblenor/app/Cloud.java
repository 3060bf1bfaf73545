package com.oblenor.app;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import app.user.UserInfo;
import session.UserSession;
import standin.cloud.CloudServer;

/**
 * Test set-up on the server stand-in (Screens.server()): a fresh account signed in to the app's
 * session, and devices put on it, by plain calls to the stand-in.
 */
public final class Cloud {
    private static final AtomicLong serial = new AtomicLong(System.nanoTime() % 1_000_000_000L);

    private Cloud() {
    }

    public static CloudServer server() throws IOException {
        return Screens.server();
    }

    /** The stand-in's state, for what the server holds after a call. */
    public static standin.cloud.CloudState state() {
        try {
            return server().state();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** A number no other test uses. */
    public static String unique() {
        return String.valueOf(serial.incrementAndGet());
    }

    /** Signs a new account in on the stand-in and makes it the app's session user; answers the login JSON. */
    public static JsonObject signIn() throws IOException {
        CloudServer server = server();
        String phone = "139" + unique();
        JsonObject p = new JsonObject();
        p.addProperty("phoneNumber", phone);
        call("/user.AccountApi/GetSmsCode", p, null);
        p.addProperty("verifyCode", server.state().lastSmsCode(phone));
        JsonObject login = call("/user.AccountApi/LoginBySms", p, null);
        UserInfo user = new UserInfo();
        user.userId = login.get("userId").getAsInt();
        user.phone = phone;
        user.authToken = login.get("authToken").getAsString();
        user.secret = login.get("secret").getAsString();
        UserSession.setUser(user);
        return login;
    }

    /** Binds a device of this model to the session user on the stand-in; answers its id. */
    public static long addDevice(String model, String version) throws IOException {
        JsonObject p = new JsonObject();
        p.addProperty("snCode", "SN" + unique());
        p.addProperty("model", model);
        p.addProperty("version", version);
        return call("/device.DeviceApi/Register", p, token()).get("deviceId").getAsLong();
    }

    /** Idles the main looper while background work runs, until the condition holds or 15 s pass. */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        until(condition, 15);
    }

    /** As until(condition), waiting up to the given seconds. */
    public static void until(java.util.function.BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** A fresh account signed in, with one device of this model; answers the device id. */
    public static long addDeviceAfterSignIn(String model) throws IOException {
        signIn();
        return addDevice(model, "1.0.0");
    }

    /** The session user's call to a path of the stand-in. */
    public static JsonObject call(String path, JsonObject params) throws IOException {
        return call(path, params, token());
    }

    private static String token() {
        return UserSession.getInstance().getUser().authToken;
    }

    private static JsonObject call(String path, JsonObject params, String token) throws IOException {
        String query = token == null ? "" : "?authToken_=" + URLEncoder.encode(token, "UTF-8");
        HttpURLConnection http = (HttpURLConnection) new URL(server().baseUrl() + path + query).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = http.getResponseCode();
        try (InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream()) {
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (code != 200) {
                throw new IOException(path + " answered " + code + ": " + text);
            }
            return JsonParser.parseString(text).getAsJsonObject();
        }
    }
}

package standin.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import app.account.login.AccountRepository;
import app.user.UserInfo;
import app.wechat.ResponseParser;
import datasource.RetrofitGateway;
import http.HttpClientBuilder;
import session.UserSession;
import util.AccountConstants;

/**
 * Test access to the one stand-in of the JVM (Screens.server()) at the app's level: a user signed in through
 * the app's AccountRepository (the session holds the server's whole user, as after a real sign-in; Cloud signs
 * in by plain calls), requests awaited on the main looper, and what the stand-in answers a path.
 */
public final class TestCloud {

    private TestCloud() {
    }

    public static CloudState state() throws Exception {
        return com.oblenor.app.Screens.server().state();
    }

    /** Signs a user in through the app's AccountRepository, and keeps it as VerifyLoginObserver does. */
    public static UserInfo signIn(String phone) throws Exception {
        CloudState state = state();
        AccountRepository repository = new AccountRepository(new RetrofitGateway(new HttpClientBuilder()), new ResponseParser());
        await(repository.sendVerifyCode(AccountConstants.countryCode, AccountConstants.primaryCodeType, phone));
        UserInfo user = await(repository.verifyLogin(AccountConstants.countryCode, phone, state.lastSmsCode(phone)));
        UserSession.setUser(user);
        return user;
    }

    /** The first value of a request, which answers on the main looper: the looper runs while waiting (up to 15 s). */
    @SuppressWarnings("unchecked")
    public static <T> T await(Observable<?> request) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        Disposable subscription = request.subscribe(result::set, error::set);
        long end = System.currentTimeMillis() + 15000;
        while (result.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        subscription.dispose();
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        if (result.get() == null) {
            throw new AssertionError("no answer in 15 s");
        }
        return (T) result.get();
    }

    /** What the stand-in answers the signed-in user (or nobody) on this path, read straight from its state. */
    public static JsonElement read(String path) throws Exception {
        return read(path, UserSession.getInstance().getUser().getAuthToken());
    }

    /** The same with this auth token; a token the stand-in doesn't know throws ApiError (1001). */
    public static JsonElement read(String path, String token) throws Exception {
        JsonObject params = new JsonObject();
        if (token != null) {
            params.addProperty("authToken_", token);
        }
        return state().call(path, params);
    }
}

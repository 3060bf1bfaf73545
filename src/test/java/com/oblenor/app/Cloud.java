package com.oblenor.app;

import android.os.Looper;

import org.robolectric.Shadows;

import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.atomic.AtomicReference;

import app.account.login.AccountRepository;
import app.user.UserInfo;
import app.wechat.ResponseParser;
import datasource.RetrofitGateway;
import http.HttpClientBuilder;
import io.reactivex.Observable;
import session.UserSession;
import standin.cloud.CloudServer;

/** The server stand-in of Screens for tests of other packages, a signed-in user on it, and app requests awaited. */
public final class Cloud {

    private Cloud() {
    }

    /** Waits (up to 3 minutes) while another JVM on this machine holds the stand-in's port. */
    public static CloudServer server() throws IOException {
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

    /** Signs in with an SMS code through the app's account repository, and keeps the user as LoginResultObserver does. */
    public static UserInfo signIn(String phone) throws IOException {
        CloudServer server = server();
        AccountRepository account = new AccountRepository(new RetrofitGateway(new HttpClientBuilder()), new ResponseParser());
        await(account.sendVerifyCode("86", 1, phone));
        UserInfo user = await(account.verifyLogin("86", phone, server.state().lastSmsCode(phone)));
        UserSession.setUser(user);
        return user;
    }

    /** The first value of an app request, which answers on the main thread: the main looper runs while it comes. */
    public static <T> T await(Observable<T> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        request.subscribe(result::set, result::set);
        for (int i = 0; i < 400 && result.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        Object value = result.get();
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
}

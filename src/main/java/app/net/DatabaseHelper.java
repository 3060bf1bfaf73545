/*
 * Contract for server requests; get takes needEncrypt before showError, while post takes showError
 * before needEncrypt.
 */
package app.net;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Entry point for requests to the app's server.
 */
public interface DatabaseHelper {

    Observable get(String url, Map params, Class type, boolean needEncrypt, boolean showError);

    Observable post(String url, Map params, Class type, boolean showError, boolean needEncrypt);
}

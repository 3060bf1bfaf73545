/*
 * One method: given the url, HTTP method, query and raw body, it returns the query to send.
 */
package request;

import app.net.http.QueryParams;

/**
 * Adds the common and signing parameters to a request's query before it is sent.
 */
public interface ParamsProcessor {

    QueryParams signRequest(String url, String method, QueryParams params, byte[] body);
}

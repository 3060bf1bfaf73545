/*
 * Checked IOException built from an OkHttp response. It keeps the status code and the request URL,
 * and its message reads, for example, "HTTP 404 Not Found".
 */
package com.oblenor.lib.http;

import java.io.IOException;

import okhttp3.Response;

/**
 * A response whose HTTP status is not 2xx.
 */
public class HttpException extends IOException {

    public final int code;

    public final String url;

    public HttpException(Response response) {
        super("HTTP " + response.code() + " " + response.message());
        this.code = response.code();
        this.url = response.request().url().toString();
    }

    public int getCode() {
        return code;
    }
}

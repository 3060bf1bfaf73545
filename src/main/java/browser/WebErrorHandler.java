/*
 * A single callback for page load failures, taking the error code, the description and the failing
 * URL.
 */
package browser;

/**
 * Told when a page fails to load: a network error code, or the HTTP status 404/500, with its
 * description and url.
 */
public interface WebErrorHandler {
    void onLoadError(int errorCode, String description, String failingUrl);
}

package app.device.subscriber

import app.network.RetryException
import org.json.JSONObject

/**
 * A missing code field counts as 0 too, so it also triggers a retry.
 */
object JsonCodeCheckFunction : Function1<String, String> {
    // A code of 0 raises RetryException; any other code passes the body on
    override fun invoke(it: String): String = if (JSONObject(it).optInt("code", 0) == 0) throw RetryException() else it
}

/*
 * Gson fills the three private fields by their serialized names from a page's payment request.
 * There are no setters, so the only way in shown here is deserialization, and a missing key leaves
 * its field null.
 */
package bridge;

import com.google.gson.annotations.SerializedName;

/**
 * What a page asks to pay: the channel (alipay or wechat), the channel's order data and the
 * order token the server checks afterwards.
 */
public class PayParams {

    @SerializedName("channel")
    private String channel;

    @SerializedName("source")
    private String source;

    @SerializedName("token")
    private String token;

    public String getChannel() {
        return channel;
    }

    public String getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }
}

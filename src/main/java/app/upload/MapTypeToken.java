/*
 * Gson type token for HashMap<String, Boolean>, used by JsonParser mode 1.
 */
package app.upload;

import com.google.gson.reflect.TypeToken;
import java.util.HashMap;

class MapTypeToken extends TypeToken<HashMap<String, Boolean>> {
    public MapTypeToken(AppVersionRepository repository) {
    }
}

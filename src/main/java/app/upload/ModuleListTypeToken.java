/*
 * Gson type token for List<UploadStatusInfo>, which lets JsonParser mode 0 keep the element type
 * despite erasure.
 */
package app.upload;

import com.google.gson.reflect.TypeToken;
import com.oblenor.common.entity.UploadStatusInfo;
import java.util.List;

class ModuleListTypeToken extends TypeToken<List<UploadStatusInfo>> {
    public ModuleListTypeToken(AppVersionRepository repository) {
    }
}

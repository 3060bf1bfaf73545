/*
 * Adds the app upgrade check to the shared paths. It posts this build's version code and maps the
 * reply text to a VersionCheck.
 */
package app.api.paths;

import com.oblenor.common.entity.VersionCheck;

import java.util.HashMap;

import app.support.AppInfo;
import io.reactivex.Observable;

/**
 * Paths every page shares: the check for a newer app than this build.
 */
public final class CommonApiPaths extends ApiPaths {

    public final String checkAppPath = "/ota.VersionApi/CheckAppNew";

    /** Sends this build's version code; the answer keeps its JSON as the entity's source. */
    public Observable<VersionCheck> checkAppUpgrade() {
        HashMap<String, Long> params = new HashMap<>(1);
        // Cast to long because the map holds Long values.
        params.put("versionCode", (long) AppInfo.getDeviceInfo().code);
        // Asked for as raw text rather than an entity, so the same string can be parsed here and
        // also kept on the result.
        return post(buildUrl(checkAppPath), params, String.class, false).map(json -> {
            VersionCheck check = AppInfo.getGson().fromJson(json, VersionCheck.class);
            check.setSource(json);
            return check;
        });
    }
}

/*
 * Reads the "params" query parameter of a link's Uri once, at construction, and keeps it for
 * getParams.
 */
package app.link;

import android.net.Uri;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.lib.log.LogUtil;

public final class LinkParams extends BaseEntity {
    private final Uri uri;
    private String params;

    public LinkParams(Uri uri) {
        this.uri = uri;

        // An exception while reading, such as from a Uri that is not hierarchical, leaves params
        // empty; a missing parameter leaves it null.
        try {
            params = uri.getQueryParameter("params");
            LogUtil.d("query params:{}", params);
        } catch (Exception e) {
            LogUtil.e(e);
            params = "";
        }

        LogUtil.d("params:{}", params);
    }

    public final String getParams() {
        return params;
    }
}

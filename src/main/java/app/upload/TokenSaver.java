/*
 * Caches freshly issued OSS credentials in the user memory cache under one key per action, so that
 * fetchUploadToken can reuse them without a request.
 */
package app.upload;

import app.support.CacheManager;
import app.support.DateUtil;
import com.oblenor.common.entity.OssCredentials;
import io.reactivex.functions.Consumer;

public final class TokenSaver implements Consumer {

    public final String action;

    public TokenSaver(UploadRepository uploadRepository, String action) {
        this.action = action;
    }

    @Override
    public void accept(Object o) {
        OssCredentials credentials = (OssCredentials) o;
        long expirationTs = credentials.getExpirationTs(); // 过期时间
        long timestamp = DateUtil.getAdjustedSeconds();
        long ttl = expirationTs - timestamp;

        // The cache lifetime is 30 seconds shorter than the credentials' remaining life; for
        // example, expiry 1000 and now 700 give ttl 300, stored for 270.
        CacheManager.getUserMemoryCache().put((int) (ttl - 30L), "key_oss_action_token_" + action, credentials);
    }
}

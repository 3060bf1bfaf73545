/*
 * Fetches OSS upload credentials and uploads a list of media files one after another.
 * fetchUploadToken serves cached credentials when present; otherwise it requests them and caches
 * them through TokenSaver. uploadImages chains a token fetch and an UploadStarter for each file,
 * collects each TypedFile into one shared list, and emits that list at the end.
 */
package app.upload;

import app.support.AppInfo;
import app.support.CacheManager;
import com.oblenor.common.entity.OssCredentials;
import com.oblenor.common.entity.TypedFile;
import com.oblenor.lib.log.LogUtil;
import network.HttpClient;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UploadRepository extends HttpClient {

    public final Observable fetchUploadToken(String action, boolean async) {
        Object value = CacheManager.getUserMemoryCache().get(null, "key_oss_action_token_" + action);
        if (value instanceof OssCredentials) {
            // A cache hit skips the network request entirely; the cached credentials are wrapped
            // by CallbackRouter.
            return Observable.create(new androidx.core.view.inputmethod.CallbackRouter(value, 8));
        }

        Map<String, Object> params = new HashMap<>(1);
        params.put("action", action);

        String url = buildUrl("/mixer.Oss/DistributeToken");
        return client.request(url, params, OssCredentials.class, async)
                .doOnNext(new TokenSaver(this, action));
    }

    /**
     * 上传文件
     */
    public final Observable uploadImages(List<TypedFile> fileList, String action) {
        LinkedList<TypedFile> fresults = new LinkedList<>();
        LogUtil.d("uploadImages: {}", fileList);
        if (!fileList.isEmpty()) {
            Observable fobservable = null;
            for (TypedFile item : fileList) {
                // The first file starts the chain, and each later file is attached with flatMap,
                // so it begins only after the previous upload emits. With three files, the chain
                // is token, upload and collect, followed by two RetryUploadMapper steps.
                if (fobservable == null) {
                    fobservable = fetchUploadToken(action, true)
                            .flatMap(new UploadStarter(this, item, true))
                            .map(new ResultCollector(fresults, 0));
                } else {
                    fobservable = fobservable.flatMap(new RetryUploadMapper(this, fresults, item, action));
                }
            }

            return fobservable.map(new ResultCollector(fresults, 1));
        }

        // An empty input list emits an empty list without any network call.
        return Observable.just(new LinkedList<TypedFile>());
    }

    public String buildUrl(String url) {
        return AppInfo.getNetworkManager().getServerHost() + url;
    }
}

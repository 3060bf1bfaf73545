/*
 * Turns a module answer into a bundle path on subscription. It first saves the raw JSON. It then
 * returns the cached path without network work when the cached md5 matches and the file exists.
 * Otherwise it downloads into the react_native cache directory and leaves emitting to a
 * DownloadListener, which receives the expected md5, the version and the emitter.
 */
package app.upload;

import org.json.JSONObject;

import java.io.File;

import app.download.DownloadManager2;
import app.download.DownloadRequest;
import app.support.AppInfo;
import app.support.CacheHolder;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.FileUtils;
import com.oblenor.lib.utils.StringUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import support.PreferenceStore;

/**
 * Emits the path of the React Native bundle the module answer names: the installed one when its md5
 * matches, otherwise after downloading, checking and unpacking it (DownloadListener). The answer is
 * kept under react_native_data, which ErrorMapper falls back to when the request fails.
 */
public final class JsonObservableSource implements ObservableOnSubscribe<Object> {

    public final JsonMapMapper mapper;
    public final String json;
    public final JSONObject jsonObject;
    public final int kind;

    public JsonObservableSource(JsonMapMapper mapper, String json, JSONObject jsonObject, int kind) {
        this.mapper = mapper;
        this.json = json;
        this.jsonObject = jsonObject;
        this.kind = kind;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        // Saved before any check, so even a failing download leaves the latest answer stored.
        PreferenceStore.getInstance().putString("react_native_data", json, false);
        // The opt readers return the given defaults for missing keys, so a partial answer does not
        // throw here.
        String md5 = jsonObject.optString("md5", "");
        String url = jsonObject.optString("downloadUrl", "");
        String versionName = jsonObject.optString("versionName", "");
        int versionCode = jsonObject.optInt("versionCode", 0);
        CacheHolder cache = CacheHolder.getDefaultCache();
        String installedPath = cache.getString("react_native_path", "");
        // All three must hold for the cached bundle to be reused: a path is stored, its md5 equals
        // the answer's, and the file is still on disk. For example, a deleted file forces a new
        // download.
        if (!StringUtils.isEmpty(installedPath) && md5.equals(cache.getString("react_native_md5", ""))
                && new File(installedPath).exists()) {
            LogUtil.d("react native bundle up to date:{}", installedPath);
            emitter.onNext(installedPath);
            emitter.onComplete();
            return;
        }
        // Without a URL there is nothing to fetch, so the stream fails instead of emitting.
        if (StringUtils.isEmpty(url)) {
            emitter.onError(new Exception("no react native bundle"));
            return;
        }
        String baseDir = AppInfo.getFileCachePath() + File.separator + "react_native";
        // the download is written straight into this directory
        FileUtils.createOrExistsDir(baseDir);
        DownloadRequest request = new DownloadRequest();
        request.url = url;
        request.directory = baseDir;
        LogUtil.d("react native bundle download url:{} version:{}", url, versionName);
        // subscribe returns right after starting the download; the listener is handed the emitter
        // along with the expected md5 and version.
        DownloadManager2.getInstance().download(request,
                new DownloadListener(mapper, md5, baseDir, versionName, versionCode, emitter), null);
    }
}

/*
 * Maps a raw JSON reply according to mode. Mode 0 reads the "list" array into a List of
 * UploadStatusInfo, mode 1 reads the whole reply into a HashMap of String to Boolean, and any
 * other mode hands the text to TaskExecutor.parse. The owner is cast to AppVersionRepository in
 * modes 0 and 1 and to TaskExecutor otherwise, so mode and owner must match or the cast throws.
 */
package app.upload;

import app.support.AppInfo;
import devicedata.TaskExecutor;
import java.util.LinkedList;
import org.json.JSONObject;
import io.reactivex.functions.Function;

public final class JsonParser implements Function {

    public final int mode;
    public final Object owner;

    public JsonParser(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public Object apply(Object o) throws Exception {
        switch (mode) {
            case 0:
                AppVersionRepository versionRepository = (AppVersionRepository) owner;
                String appJson = (String) o;

                JSONObject appJsonObject = new JSONObject(appJson);
                // A reply without a "list" key yields an empty LinkedList rather than null;
                // {"list":[]} also gives an empty list, through Gson.
                return appJsonObject.has("list") ? AppInfo.getGson().fromJson(appJsonObject.optJSONArray("list").toString(), new ModuleListTypeToken(versionRepository).getType()) : new LinkedList<>();

            case 1:
                AppVersionRepository repository = (AppVersionRepository) owner;
                String mapJson = (String) o;

                return AppInfo.getGson().fromJson(mapJson, new MapTypeToken(repository).getType());

            default:
                TaskExecutor executor = (TaskExecutor) owner;
                String json = (String) o;
                return TaskExecutor.parse(json);
        }
    }
}

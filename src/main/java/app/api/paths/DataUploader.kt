package app.api.paths

import app.device.model.Device
import app.support.AppInfo
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

object DataUploader : Function1<String, io.reactivex.Observable<*>> {
    override fun invoke(data: String): io.reactivex.Observable<*> {
        // Emits the devices of the answer's list, which the widget picker merges with the groups.
        val list = JSONObject(data).optJSONArray("list")?.toString() ?: "[]"
        return io.reactivex.Observable.just(AppInfo.getGson().fromJson<List<Device>>(list, object : TypeToken<List<Device>>() {}.type))
    }

}

/*
 * flatMap step in ModuleBundleRepository: it logs the raw reply, parses it into a JSONObject and
 * passes both to a JsonObservableSource, adding a doOnError hook that receives the request params.
 */
package app.upload;

import com.oblenor.lib.log.LogUtil;
import java.util.Map;
import org.json.JSONObject;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class JsonMapMapper implements Function {
    public final Map<String, String> params;

    public JsonMapMapper(ModuleBundleRepository moduleBundleRepository, Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Object apply(Object o) throws Exception {
        String json = (String) o;
        LogUtil.d("data:{}", json);
        // A malformed reply throws JSONException here, which fails the stream before any
        // Observable is built.
        JSONObject jsonObject = new JSONObject(json);
        return Observable.create(new JsonObservableSource(this, json, jsonObject, 0))
                .doOnError(new androidx.core.view.inputmethod.CallbackRouter(params, 6));
    }
}

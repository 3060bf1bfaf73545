/*
 * Turns the JSON carried in a URI's params query parameter into a UriParamReader. When the
 * parameter is absent, empty or not valid JSON, an empty JSONObject is used instead, so a reader
 * is always returned.
 */
package app.router2;

import android.net.Uri;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import org.json.JSONObject;

import params.UriParamReader;

public final class UriParamsParser {
   public static UriParamReader parseParams(Uri uri) {
      String params = uri.getQueryParameter("params");
      LogUtil.d("params:{}", params);
      if (StringUtils.isEmpty(params)) {
         return new UriParamReader(uri, new JSONObject());
      } else {
         JSONObject jsonObject;
         try {
            jsonObject = new JSONObject(params);
         } catch (Exception e) {
            LogUtil.e(e);
            jsonObject = new JSONObject();
         }

         return new UriParamReader(uri, jsonObject);
      }
   }
}

/*
 * Used in flatMap to turn a raw reply string into a typed entity. The text is parsed as JSON, its
 * data member is taken when present, and the result is converted with the codec to the given type.
 * The entity is wrapped in a one-item Observable, or an error Observable if any step throws.
 */
package app.socket;

import app.network.JsonCodec;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;

import model.JsonConverter;

import org.json.JSONObject;

import io.reactivex.Observable;

public final class ResponseParser implements Function {
   public final Type type;
   public final JsonConverter codec;

   public ResponseParser(JsonConverter codec, Type type) {
      this.type = type;
      this.codec = codec;
   }

   @Override
   public Object apply(Object input) {
      String result = (String)input;
      Type type = this.type;
      LogUtil.d("result = {} size:{}", result, result.length());

      Observable observable;
      try {
         JSONObject json;
         // An empty reply is treated as an empty object, so it is converted from {} rather than
         // failing.
         if (StringUtils.isEmpty(result)) {
            json = new JSONObject("{}");
         } else {
            json = new JSONObject(result);
         }

         LogUtil.d("result = ## {} ##", json);
         String data;
         if (json.has("data")) {
            // For {"code":0,"data":{"a":1}} this yields the text {"a":1}; without a data member
            // the whole object is re-serialized and converted.
            data = json.optString("data", result);
         } else {
            data = json.toString();
         }

         LogUtil.d("json = {} type:{}", data, type);
         JsonConverter codec = this.codec;
         // The codec must be a JsonCodec, or the cast throws and the stream errors.
         Object entity = ((JsonCodec)codec).fromJson(data, type);
         LogUtil.d("recv :{}", entity);
         if (entity instanceof BaseEntity) {
            ((BaseEntity)entity).setSource(data);
         }

         observable = Observable.just(entity);
      } catch (Exception e) {
         LogUtil.e(e);
         observable = Observable.error(e);
      }

      return observable;
   }
}

/*
 * Converts between maps or objects and JSON with the app's shared Gson. It also turns raw response
 * bytes into text, decrypting them when an x-encrypted header asks for it.
 */
package app.network;

import com.melvilia.lib.crypto.XCryptoJNI;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ConvertUtils;
import model.JsonConverter;
import app.support.AppInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JsonCodec implements JsonConverter {

  @Override
  public String toJson(Map params){
    // A null map is serialized as an empty object, {}.
    if (params == null) {
      return AppInfo.getGson().toJson(new HashMap<>());
    }
    return AppInfo.getGson().toJson(params);
  }

  @Override
  public Object fromJson(String decryptData, Type type){
    LogUtil.d("fromJson json:");
    LogUtil.json(decryptData);
    LogUtil.d("type:{}", type);
    // A String target gets the text back as is, without parsing.
    if(type.equals(String.class)){
      return decryptData;
    }
    // A raw Map is replaced by Map<String, Object> so that Gson builds a string-keyed map.
    Type targetType = type.equals(Map.class) ? new MapTypeToken().getType() : type;
    return AppInfo.getGson().fromJson(decryptData, targetType);
  }

  public String decrypt(byte[] data, Map headersMultiMap){
    String decryptData = null;
    List encryptedMode = (List) headersMultiMap.get("x-encrypted");
    LogUtil.d( "decrypt data:{} values:{}", data, encryptedMode);
    if (encryptedMode != null && encryptedMode.size() == 1) {
      decryptData = ConvertUtils.bytesToString(data);
      LogUtil.d("需要解密");
      LogUtil.d("原始数据 length：{}", decryptData.length());
      LogUtil.d("原始数据：{}", decryptData);
      // A header value such as aes-k splits into aes and k, and k is passed to the native decrypt;
      // a value of any other form leaves the text as read.
      String[] modeSplit = ((String) encryptedMode.get(0)).split("-");
      if(modeSplit.length == 2 && "aes".equals(modeSplit[0])) {
        decryptData = XCryptoJNI.decrypt__SWIG_0(modeSplit[1], decryptData);
        LogUtil.d("解密数据 length：{}", decryptData.length());
        LogUtil.d("解密数据：{}", decryptData);
      }
    }else{
      // Without exactly one header value, the bytes are decoded with the platform default charset.
      decryptData = new String(data);
    }
    LogUtil.d("decrypt result:{}",decryptData);
    return decryptData;
  }
}

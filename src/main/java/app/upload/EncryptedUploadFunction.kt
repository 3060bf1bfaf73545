/*
 * Turns an object key into the last request of the log upload chain: the key goes through the
 * native encrypt2server call, and the JSON it returns supplies the cipher version and cipher text
 * as the two form values. These values are posted through the owner's client to its file path,
 * with this device's uuid in the query.
 */
package app.upload

import app.support.AppInfo
import com.melvilia.lib.crypto.XCryptoJNI
import com.oblenor.lib.utils.StringUtils
import org.json.JSONObject

internal class EncryptedUploadFunction(
    private val owner: LogUploadApi
) : Function1<String?, io.reactivex.Observable<Void?>> {

    /**
     * A null object key throws NullPointerException on the next line.
     */
    override fun invoke(objectKey: String?): io.reactivex.Observable<Void?> {
        val key = objectKey!!
        val para = HashMap<String, String>(2)
        val uuid = AppInfo.deviceInfo.uuid
        val cipherJson: JSONObject = JSONObject(XCryptoJNI.encrypt2server(key))
        val cipherVer: String = cipherJson.getString("cipherversion")
        val cipherText: String = cipherJson.getString("ciphertext")
        para["cipherVersion"] = cipherVer
        para["cipherText"] = cipherText
        // With an empty uuid nothing is posted, and a locally built value is emitted instead.
        return if (StringUtils.isEmpty(uuid)) {
            io.reactivex.Observable.just(AppInfo.gson.fromJson("{}", Void::class.java))
        } else with(owner) {
            client.post(
                buildUrl("$uploadFilePath?uuid=$uuid&"), para,
                Void::class.java, false, false
            )
        }
    }

}

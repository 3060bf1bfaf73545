package app.upload

import app.support.AppInfo
import org.json.JSONObject

class LogUploadApi : UploadRepository() {

    val uploadHeaderPath = "/logger.LogApi/UploadHeader"
    val uploadContentPath = "/logger.LogApi/UploadContent"
    val uploadFilePath = "/logger.LogApi/UploadFile"
    /**
     * Resolved on first use, then fixed for the rest of this object's life.
     */
    val loggerService by lazy(LoggerSupplier)

    /**
     * Logger paths go to the logger service host, and all others to the parent's URL. A null api
     * throws.
     */
    override fun buildUrl(api: String?): String =
        if (api!!.startsWith(uploadHeaderPath)
                || api.startsWith(uploadContentPath)
                || api.startsWith(uploadFilePath)
        )
            "$loggerService$api"
        else super.buildUrl(api)


    /**
     * Gets an "upload_log" token, builds the request, then sends the encrypted upload.
     */
    fun uploadLogFile(content: String?): io.reactivex.Observable<Void?> = fetchUploadToken(
        "upload_log",
        false
    ).flatMap(
        KotlinFunctionAdapter(1, UploadRequestMapper(content) as (Any?) -> Any?)
    ).flatMap(
        KotlinFunctionAdapter(2, EncryptedUploadFunction(this) as (Any?) -> Any?)
    ) as io.reactivex.Observable<Void?>

    /**
     * Sends the encrypted client info to the header path; the answer carries this device's uuid.
     */
    fun uploadUuid(ciphertext: String?, observer: io.reactivex.Observer<String>) =
        postEncrypted("$uploadHeaderPath?", ciphertext, String::class.java).subscribe(observer)

    /**
     * Sends one encrypted log record to the content path under this device's uuid.
     */
    fun uploadContent(ciphertext: String?, observer: io.reactivex.Observer<Void>) =
        postEncrypted("$uploadContentPath?uuid=${AppInfo.deviceInfo.uuid}&", ciphertext, Void::class.java)
            .subscribe(observer)

    /**
     * The native result is JSON with "cipherversion" and "ciphertext", sent as the two form values.
     */
    private fun <T> postEncrypted(path: String, ciphertext: String?, type: Class<T>): io.reactivex.Observable<T> {
        val cipher = JSONObject(ciphertext!!)
        val para = HashMap<String, String>(2)
        para["cipherVersion"] = cipher.getString("cipherversion")
        para["cipherText"] = cipher.getString("ciphertext")
        return client.post(buildUrl(path), para, type, false, false)
    }

}

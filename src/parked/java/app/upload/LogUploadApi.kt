package app.upload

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

}

/*
 * Supplies the logger server address, which LogUploadApi's lazy loggerService reads once.
 */
package app.upload

import app.support.AppInfo

internal object LoggerSupplier : Function0<String?> {

    override fun invoke(): String? =
        AppInfo.getNetworkManager().getServerAddress("logger")

}

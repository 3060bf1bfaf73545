package app.upload

import com.oblenor.common.entity.OssCredentials

/**
 * Puts the credentials and path into one request object wrapped by rd.h_2.d.
 */
internal class UploadRequestMapper(
    private val path: String?
) : Function1<OssCredentials, rd.h_2<Any?>> {

    override fun invoke(p1: OssCredentials): rd.h_2<Any?> =
        rd.h_2.d(androidx.navigation.ui.c_2(1, p1, path))

}

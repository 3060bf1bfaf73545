/*
 * OkHttp interceptor that retries plain-HTTP requests directly against resolved IPs. It first
 * rejects non-http URLs with a local 400 response, then proceeds once as normal. It skips the
 * retry for HTTPS, for an X-Reply-Error header, when there is no network, for non-4xx codes, for
 * 401, and for empty or JSON 4xx bodies. Otherwise it asks the IpResolver for addresses and tries
 * each one in turn, keeping the original Host header.
 */
package app.dns

import android.content.Context
import android.net.ConnectivityManager
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import httpdns.HostQuery
import httpdns.IpResolver
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import java.io.IOException
import java.nio.charset.Charset

class DnsInterceptor(val resolver: IpResolver) : Interceptor {

    init {
        LogUtil.d("DnsInterceptor")
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val url = request.url
        val requestUrl = url.toString()
        val host = url.host
        // Such requests never reach the network: a 400 with a string-resource message is built and
        // returned here.
        if (!request.url.toString().startsWith("http")) {
            val detailMessage = StringUtils.getString(
                R.string.common_http_error_format_interceptor,
                null
            )
            val detailBuffer = Buffer().writeString(detailMessage, Charset.defaultCharset())
            return Response.Builder().request(chain.request())
                .protocol(chain.connection()?.protocol() ?: Protocol.HTTP_1_1).code(400).message(
                    StringUtils.getString(
                        R.string.common_http_error_format_interceptor,
                        null
                    )
                )
                .body(
                    object : ResponseBody() {
                        override fun contentType(): MediaType? {
                            return null
                        }

                        override fun contentLength(): Long {
                            return detailBuffer.size
                        }

                        override fun source(): BufferedSource {
                            return detailBuffer
                        }
                    }).build()
        }
        // Keeps the latest IOException so it can be rethrown when no response is left to return.
        var e: IOException? = null
        var response: Response? = try {
            chain.proceed(request)
        } catch (e1: IOException) {
            e = e1
            LogUtil.e(true, "intercept host = {} msg = {}", host, e1)
            null
        }

        // A status of 0 means the first attempt threw and there is no response.
        val statusCode = response?.code ?: 0
        // The payload is peeked only for 4xx responses; it is empty otherwise or when there is no
        // response.
        val recvData = if (statusCode / 100 == 4) response?.peekBody(Long.MAX_VALUE)?.string() ?: "" else ""
        LogUtil.d("statusCode:{} requestUrl:{} recvData:{}", statusCode, requestUrl, recvData)
        var flag = false
        // HTTPS requests and responses carrying X-Reply-Error are always returned or rethrown as
        // they are.
        if (request.isHttps || (response != null && response.header("X-Reply-Error") != null)) { // https 不处理不改ip
            flag = true
        } else if (statusCode == 0) {
            // 没网的时候就不改IP
            val connectivityManager =
                ActivityRegistry.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val networkInfo = connectivityManager?.activeNetworkInfo
            // A failure while connected falls through, so a thrown request on a live network goes
            // on to the IP retry.
            if (networkInfo?.isConnected == true) {
                // 网络已连接，继续判断
            } else {
                flag = true
            }
        } else if (statusCode <= 0 || statusCode / 100 != 4 || 401 == statusCode) {
            // 只处理非401的4xx
            flag = true
        }

        if (flag) {
            LogUtil.d(
                "不处理DNS url:{} statusCode:{} recvData:{}",
                url,
                statusCode,
                recvData
            )
            // With no response, the original exception is rethrown.
            if (response == null) {
                throw e!!
            }
            return response
        } else if (response != null && (StringUtils.isEmpty(recvData)
            || recvData.trim().startsWith("{"))
        ) {
            LogUtil.d(
                "不处理DNS url:{} statusCode:{} recvData:{}",
                url,
                statusCode,
                recvData
            )
            return response ?: throw e!!
        }

        LogUtil.d(
            "处理DNS url:{} statusCode:{} recvData:{}",
            url,
            statusCode,
            recvData
        )

        // If the resolver returns no records, the loop is skipped and the first response or
        // exception is returned.
        val records = resolver.lookup(HostQuery(host)).toList()
        if (records.isEmpty()) {
            LogUtil.e(true, "处理DNS intercept host = {} 获取 ip list 失败", host)
        } else {
            LogUtil.i(
                true,
                "处理DNS intercept host = {} 获取 ip list 成功 size {}",
                host,
                records.size
            )
        }
        for (i in records.indices) {
            val record = records[i]
            val newBuilder = request.newBuilder()
            val newUrl = requestUrl.replace(host, record.ip)
            // The Host header is reset to the original name, so the server still sees the host the
            // client asked for.
            request =
                newBuilder.removeHeader("Host").addHeader("Host", host).url(newUrl).build()
            LogUtil.d(
                "record:{} host:{} ip:{}",
                record,
                host,
                record.ip
            )
            try {
                // The previous response is closed before the next attempt, which releases its
                // connection.
                response?.close()
                response = chain.proceed(request)
            } catch (exp: Exception) {
                // 尝试下一个 ip
                e = if (exp is IOException) {
                    exp
                } else {
                    IOException(exp.message)
                }
                LogUtil.e(true, "i = {} intercept host = {} msg = {}", i, host, exp)
                // Only a failure on the last IP is thrown; earlier failures move on to the next IP.
                if (i == records.size - 1) {
                    throw e
                }
            }
            val ipStatusCode = response?.code ?: 0
            LogUtil.d(
                "statusCode:{} ipRequestUrl:{}",
                ipStatusCode,
                newUrl
            )

            // Stops on the first response that is not a 4xx, or on a 401; any other 4xx tries the
            // next IP, and the last response wins.
            if (ipStatusCode > 0 && ipStatusCode / 100 != 4
                || 401 == ipStatusCode
            ) {
                break
            }
        }
        return response ?: throw e!!
    }
}

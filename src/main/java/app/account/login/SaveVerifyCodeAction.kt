/*
 * Records a just-sent verify code in the disk cache, with both entries expiring after
 * AccountConstant.CACHE_EXPIRE. The first entry holds the current adjusted seconds, and the second
 * holds the serialized sendType under "se_" plus the encoded phoneNumber and SMS_KEY.
 * AccountRepository.sendVerifyCode attaches it with doOnNext, so it runs once per emitted send
 * result and ignores its Void argument.
 */
package app.account.login

import app.support.CacheManager
import app.support.DateUtil
import com.oblenor.lib.utils.TextUtils
import util.AccountConstant
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream

class SaveVerifyCodeAction(private val phoneNumber: String, private val verifyType: Int, private val sendType: Int): (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        // The first key joins the strings before encoding, so phoneNumber "123" with verifyType 4
        // encodes "1234".
        val expire = AccountConstant.CACHE_EXPIRE.toInt()
        // set verify send time
        CacheManager.getDiskCache().putString(
                TextUtils.encode(phoneNumber + verifyType),
                DateUtil.getAdjustedSeconds().toString(),
                expire
        )
        // set send type, stored serialized under the "se_" key prefix
        val diskCache = CacheManager.getDiskCache()
        val key = "se_" + TextUtils.encode(phoneNumber + AccountConstant.SMS_KEY)
        var bytes: ByteArray? = null
        var stream: ObjectOutputStream? = null
        try {
            val buffer = ByteArrayOutputStream()
            stream = ObjectOutputStream(buffer)
            // writeObject boxes the Int as an Integer, so whatever reads this key must deserialize
            // an Integer.
            stream.writeObject(sendType)
            bytes = buffer.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        diskCache.putBytes(key, bytes, expire)
    }
}

package app.remind

import com.oblenor.lib.log.LogUtil
import rd.i_2
import rd.j_2

class NotifyCountSubscriber(val owner: RemindRepository, private val type: Int) :
    j_2<Long> {

    override fun subscribe(emitter: i_2<Long>) {
        (emitter as be.b<Long>).run {
            when (type) {
                0 -> {
                    owner.remindDao.countAll().let {
                        LogUtil.d("readNotifyList count:{}", it)
                        a(it)
                    }
                }
                1 -> {
                    a(owner.remindDao.notifyCount())
                }
                else -> {
                    a(owner.remindDao.unreadCount())
                }
            }
            c()
        }
    }

}

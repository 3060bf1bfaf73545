/*
 * Returns the Random held in the RandomStorage created with each holder.
 */
package random

import java.util.Random

/**
 * Random 持有者
 * 从存储中取出随机数实例
 */
class RandomHolder : RandomSourceBase() {
    val implStorage = RandomStorage()

    override fun getRandom(): Random {
        return implStorage.get()
    }
}

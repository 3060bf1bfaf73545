/*
 * Builds a main-looper Handler once during object initialization and hands it to PlanList, stored
 * as mainIfReachable; any exception there leaves it null instead of failing initialization.
 */
package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlers {

    @Volatile
    @JvmStatic
    private var choreographer: Choreographer? = null

    val mainIfReachable: MainDispatcher?

    init {
        val main = kotlin.runCatching {
            PlanList(createMainHandler(Looper.getMainLooper()))
        }.getOrNull()
        mainIfReachable = main
    }


    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        // From API 28 the public createAsync is called reflectively; earlier, the hidden (Looper,
        // Callback, Boolean) constructor is tried with async true, and a plain synchronous Handler
        // is the fallback when that constructor is missing.
        if (Build.VERSION.SDK_INT >= 28) {
            var c = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            var handler = c.invoke(null, looper) as Handler
            return handler
        } else try {
            val ctor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
            return ctor.newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
        }

        return Handler(looper)
    }

}

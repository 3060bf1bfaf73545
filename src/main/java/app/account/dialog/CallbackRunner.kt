package app.account.dialog

class CallbackRunner(private val callback: () -> Unit, private val type: Int) : Runnable {

    /**
     * type is stored but never read.
     */
    override fun run() {
        // Every variant only runs the wrapped callback.
        callback.invoke()
    }
}

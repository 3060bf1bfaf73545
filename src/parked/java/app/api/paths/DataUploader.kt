package app.api.paths

object DataUploader : Function1<String, io.reactivex.Observable<*>> {
    override fun invoke(data: String): io.reactivex.Observable<*> {
        // Wraps the raw string with tag 6; the string itself is not parsed here.
        return io.reactivex.Observable.create(androidx.constraintlayout.core.state.a_2(data, 6))
    }

}

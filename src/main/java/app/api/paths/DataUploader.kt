package app.api.paths

object DataUploader : Function1<String, io.reactivex.Observable<*>> {
    override fun invoke(data: String): io.reactivex.Observable<*> {
        // Emits the raw string; it is not parsed here.
        return io.reactivex.Observable.just(data)
    }

}

package app.api.paths

object DataUploader : Function1<String, rd.h_2<*>> {
    override fun invoke(data: String): rd.h_2<*> {
        // Wraps the raw string with tag 6; the string itself is not parsed here.
        return rd.h_2.d(androidx.constraintlayout.core.state.a_2(data, 6))
    }

}

/*
 * Ignores its argument and returns the presenter's log file upload stream for the stored content.
 */
package app.upload

internal class UploadLogCallback(
    private val presenter: LogUploadApi,
    private val content: String
) : Function1<Void, io.reactivex.Observable<Void?>> {

    override fun invoke(p1: Void): io.reactivex.Observable<Void?> =
        presenter.uploadLogFile(content)

}

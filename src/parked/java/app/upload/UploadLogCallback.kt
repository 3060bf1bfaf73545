package app.upload

/**
 * Ignores its Void argument and uploads the stored content.
 */
internal class UploadLogCallback(
    private val presenter: LogUploadApi,
    private val content: String
) : Function1<Void, rd.h_2<Void?>> {

    override fun invoke(p1: Void): rd.h_2<Void?> =
        presenter.uploadLogFile(content)

}

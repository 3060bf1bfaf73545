/*
 * Callback contract for upload progress; the companion's report only forwards to the reporter and
 * gives Java callers a static entry point.
 */
package app.device.controller

/**
 * Receives the progress of a file upload: bytes sent, total bytes and the percentage.
 */
interface UploadReporter {

    fun onUploadProgress(currentSize: Long, totalSize: Long, progress: Int)

    companion object {
        /** Hands one progress step to the reporter. */
        @JvmStatic
        fun report(reporter: UploadReporter, currentSize: Long, totalSize: Long, progress: Int) {
            reporter.onUploadProgress(currentSize, totalSize, progress)
        }
    }
}

package callback;

/**
 * Marks the progress listener of an upload task; the adapter that implements it reports the
 * progress to the task it was made for.
 */
public interface UploadProgressListener {
}

package mqtt

/**
 * A published request waiting for its reply, as the publish step knows it.
 */
typealias PublishTask = devicedata.OnceResultCallback

package app.device.controller

/**
 * The device repositories' name for the kind-tagged adapter of a Kotlin function to an Rx
 * function.
 */
typealias ResponseMapper<T, R> = app.api.paths.TransformDispatcher<T, R>

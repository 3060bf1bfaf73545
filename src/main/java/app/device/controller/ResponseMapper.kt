package app.device.controller

import io.reactivex.functions.Function

/**
 * Rx function around a Kotlin function (a response parser, or a flatMap step); `kind` names the
 * call site. Without a function the value passes through unchanged.
 */
class ResponseMapper @JvmOverloads constructor(
    val kind: Int,
    private val mapper: Function1<*, *>? = null
) : Function<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any {
        val function = mapper as Function1<Any?, Any?>? ?: return value
        return function(value) ?: throw NullPointerException("ResponseMapper $kind mapped $value to null")
    }

    override fun toString(): String = "ResponseMapper(kind=$kind, mapper=$mapper)"
}

/*
 * Wraps a Kotlin single-argument function so RxJava can use it either as a Consumer, where the
 * result is dropped, or as a Function, where the result is cast to a type picked by the integer
 * kind given at construction. Callers choose the kind to match what the wrapped function returns.
 * LogUploadApi passes 1 and 2 for flatMap steps that return observables, and MsgListApi passes 3
 * for a step that returns a list.
 */
package app.upload

import com.oblenor.common.entity.DateTime
import com.oblenor.common.entity.TypedFile
import app.device.model.ChartInfo
import app.device.model2.StatusDetailEntity
import java.util.LinkedList

internal class KotlinFunctionAdapter(
    private val kind: Int,
    private val function: (Any?) -> Any?
) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {

    /**
     * As a Consumer the kind plays no part, because the return value is ignored.
     */
    override fun accept(value: Any?) {
        function(value)
    }

    /**
     * A result whose type does not match its kind's cast throws ClassCastException, while a null
     * result passes every cast because each target type is nullable.
     */
    override fun apply(value: Any?): Any? =
        when (kind) {
            // Kinds 0, 1, 2, 4, 5, 11–13, 22, 23 and 25 expect an ObservableSource. Any kind outside 0–28
            // falls to the ChartInfo cast.
            0 -> function(value) as io.reactivex.ObservableSource<*>?
            1 -> function(value) as io.reactivex.ObservableSource<*>?
            2 -> function(value) as io.reactivex.ObservableSource<*>?
            3 -> function(value) as List<*>?
            4 -> function(value) as io.reactivex.ObservableSource<*>?
            5 -> function(value) as io.reactivex.ObservableSource<*>?
            6 -> function(value) as String?
            7 -> function(value) as Int?
            8 -> function(value) as String?
            9 -> function(value) as TypedFile?
            10 -> function(value) as Int?
            11 -> function(value) as io.reactivex.ObservableSource<*>?
            12 -> function(value) as io.reactivex.ObservableSource<*>?
            13 -> function(value) as io.reactivex.ObservableSource<*>?
            14 -> function(value) as String?
            15 -> function(value) as Boolean?
            16 -> function(value) as Int?
            17 -> function(value) as List<*>?
            18 -> function(value) as List<*>?
            19 -> function(value) as TypedFile?
            20 -> function(value) as DateTime?
            21 -> function(value) as Int?
            22 -> function(value) as io.reactivex.ObservableSource<*>?
            23 -> function(value) as io.reactivex.ObservableSource<*>?
            24 -> function(value) as String?
            25 -> function(value) as io.reactivex.ObservableSource<*>?
            26 -> function(value) as StatusDetailEntity?
            27 -> function(value) as LinkedList<*>?
            28 -> function(value) as ChartInfo?
            else -> function(value) as ChartInfo?
        }
}

package app.device.subscriber

import app.device.model.DeviceDetail
import app.device.model2.CardList
import app.device.model2.DesiccantPage
import app.device.model2.DeviceHomeEntity
import app.device.model2.StatChart
import com.oblenor.common.entity.UpgradeProgress
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/** Runs the wrapped mapper and casts its result to the type expected for the selector. */
internal class MapFunction(val selector: Int, mapper: Function1<*, Any?>?): Function<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    val mapper = mapper as Function1<Any?, Any?>?

    /**
     * The selector picks only the cast target; every branch calls the mapper the same way. A null
     * mapper throws NullPointerException, and a result of another type throws ClassCastException.
     * Any selector above 28 or below 0 falls to the ObservableSource branch.
     */
    override fun apply(obj: Any?): Any? = when(selector) {
        // Casting to List<*> checks only that the result is a list, not the element type, so a
        // list of the wrong items passes here.
        0 -> mapper!!.invoke(obj) as List<*>?
        1 -> mapper!!.invoke(obj) as Int?
        2 -> mapper!!.invoke(obj) as UpgradeProgress?
        3 -> mapper!!.invoke(obj) as ObservableSource<*>?
        4 -> mapper!!.invoke(obj) as ObservableSource<*>?
        5 -> mapper!!.invoke(obj) as DeviceHomeEntity?
        6 -> mapper!!.invoke(obj) as DeviceHomeEntity?
        7 -> mapper!!.invoke(obj) as List<*>?
        8 -> mapper!!.invoke(obj) as ObservableSource<*>?
        9 -> mapper!!.invoke(obj) as ObservableSource<*>?
        10 -> mapper!!.invoke(obj) as DeviceDetail?
        11 -> mapper!!.invoke(obj) as CardList?
        12 -> mapper!!.invoke(obj) as DeviceDetail?
        13 -> mapper!!.invoke(obj) as DesiccantPage?
        14 -> mapper!!.invoke(obj) as ObservableSource<*>?
        15 -> mapper!!.invoke(obj) as DeviceDetail?
        16 -> mapper!!.invoke(obj) as List<*>?
        17 -> mapper!!.invoke(obj) as DeviceDetail?
        18 -> mapper!!.invoke(obj) as StatChart?
        19 -> mapper!!.invoke(obj) as ObservableSource<*>?
        20 -> mapper!!.invoke(obj) as ObservableSource<*>?
        21 -> mapper!!.invoke(obj) as DeviceDetail?
        22 -> mapper!!.invoke(obj) as List<*>?
        23 -> mapper!!.invoke(obj) as ObservableSource<*>?
        24 -> mapper!!.invoke(obj) as ObservableSource<*>?
        25 -> mapper!!.invoke(obj) as ObservableSource<*>?
        26 -> mapper!!.invoke(obj) as ObservableSource<*>?
        27 -> mapper!!.invoke(obj) as ObservableSource<*>?
        28 -> mapper!!.invoke(obj) as List<*>?
        else -> mapper!!.invoke(obj) as ObservableSource<*>?
    }
}

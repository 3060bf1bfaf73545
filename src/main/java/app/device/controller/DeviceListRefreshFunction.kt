/*
 * Ignores its input and reloads all devices. Each response is flat-mapped through ResponseMapper
 * into DeviceListFunction, so every loaded list leads on to the current device's detail request.
 */
package app.device.controller

class DeviceListRefreshFunction(private val repository: DeviceRepository) : Function1<Void, Any> {
    override fun invoke(it: Void): Any {
        return (repository.getAllDevices() as io.reactivex.Observable<Any>).flatMap(
            ResponseMapper(
                1,
                DeviceListFunction(repository)
            ) as io.reactivex.functions.Function<Any, io.reactivex.ObservableSource<Any>>
        )
    }
}

/*
 * Identity function: invoke returns its argument, the same object, unchanged.
 */
package datasource

/**
 * Mapper of the home icon request: hands the parsed icon on unchanged, typed for the subscriber.
 */
object PlanSchedule : (Any) -> Any {
    override fun invoke(icon: Any): Any = icon
}

/*
 * Only readResolve matters here: Java serialization calls it after reading, so every deserialized
 * copy becomes the one shared instance.
 */
package random

import java.io.Serializable

/**
 * What SerializedRandom writes in its place: read back, it resolves to the shared
 * RandomBase.serialized instance.
 */
object PlanSchedule : Serializable {
    private const val serialVersionUID = 0L

    private fun readResolve(): Any {
        return RandomBase.serialized
    }
}

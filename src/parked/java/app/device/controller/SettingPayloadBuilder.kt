package app.device.controller

import rd.h_2

/**
 * Wraps the string in an h_2 unchanged; an empty string is wrapped as is.
 */
object SettingPayloadBuilder : (String) -> h_2<String> {
    override fun invoke(p1: String): h_2<String> {
        val data = p1
        return h_2.d { data }
    }
}

/*
 * Creates a PickerOptions with argument 2 and stores the given context and time-select listener in
 * it.
 */
package app.widget

import android.content.Context
import listener.OnTimeSelectListener
import options.PickerOptions

class PickerBuilder(context: Context, listener: OnTimeSelectListener) {
    val options: PickerOptions

    init {
        options = PickerOptions(2)
        options.context = context
        options.listener = listener
    }
}

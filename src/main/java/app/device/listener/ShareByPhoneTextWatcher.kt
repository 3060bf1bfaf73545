/*
 * Watches the phone field of one share-by-phone list row. Non-empty text is shown bold. Input of
 * up to 11 characters is stored into the activity's phones entry at this row's position, and the
 * confirm button state is then refreshed. Longer input is cut back to 11 characters.
 */
package app.device.listener

import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.RecyclerView
import app.device.model2.DeviceShareItem
import com.oblenor.feature.device.view.activity.DeviceShareByPhoneActivity
import com.oblenor.feature.device.view.viewholder.DeviceShareByPhoneHolder
import com.oblenor.lib.utils.StringUtils

class ShareByPhoneTextWatcher constructor(private var holder: RecyclerView.ViewHolder, private var activity: DeviceShareByPhoneActivity, private var position: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        var phone = s?.toString()
        if (phone == null)
            phone = ""
        val isEmpty = StringUtils.isEmpty(phone)
        // holder must be a DeviceShareByPhoneHolder, or the cast throws.
        var phoneHolder = (holder as DeviceShareByPhoneHolder)
        if (isEmpty) {
            phoneHolder.phone.paint.isFakeBoldText = false
            phoneHolder.phone.invalidate()
        } else if (!phoneHolder.phone.paint.isFakeBoldText) {
            phoneHolder.phone.paint.isFakeBoldText = true
            phoneHolder.phone.invalidate()
        }
        // Twelve or more characters are never stored directly. setText with the 11-character
        // prefix runs this method again, which then stores the shortened value. For example,
        // pasting 13 digits stores the first 11.
        if (phone.length < 12) {
            val item = activity.phones[position] as DeviceShareItem
            item.phone = phone
            activity.updateConfirmEnabled()
        } else {
            // cut the input back to 11 characters
            val shortened = phone.substring(0, 11)
            phoneHolder.phone.setText(shortened)
            phoneHolder.phone.setSelection(shortened.length)
        }
    }
}

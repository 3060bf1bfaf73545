/*
 * Text watcher that copies the typed name into the rename fragment's name label on each change,
 * with leading and trailing whitespace trimmed. The other two watcher hooks are empty.
 */
package app.device.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.oblenor.feature.device.view.fragment.DeviceGuideU99RenameFragment;
import com.oblenor.lib.log.LogUtil;
import kotlin.text.StringsKt;

public final class DeviceRenameTextWatcher
implements TextWatcher {
    public final DeviceGuideU99RenameFragment fragment;

    public DeviceRenameTextWatcher(DeviceGuideU99RenameFragment deviceGuideU99RenameFragment) {
        this.fragment = deviceGuideU99RenameFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        TextView nameText = this.fragment.nameText;
        if (nameText != null) {
            // Example: typing " Box  " shows "Box"; only the label is trimmed, and the edited text
            // is left as typed.
            nameText.setText(StringsKt.trim((CharSequence) String.valueOf(editable)).toString());
        }
        // The log records the untrimmed text.
        LogUtil.d("afterTextChanged", new Object[]{String.valueOf(editable)});
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}

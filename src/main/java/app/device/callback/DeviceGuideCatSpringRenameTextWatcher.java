/*
 * Text watcher that copies the typed name into the rename fragment's name label on each change,
 * with leading and trailing whitespace trimmed. The other two watcher hooks are empty.
 */
package app.device.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.oblenor.feature.device.view.fragment.DeviceGuideCatSpringU31RenameFragment;
import com.oblenor.lib.log.LogUtil;
import kotlin.text.StringsKt;

public final class DeviceGuideCatSpringRenameTextWatcher
implements TextWatcher {
    public final DeviceGuideCatSpringU31RenameFragment fragment;

    public DeviceGuideCatSpringRenameTextWatcher(DeviceGuideCatSpringU31RenameFragment deviceGuideCatSpringU31RenameFragment) {
        this.fragment = deviceGuideCatSpringU31RenameFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        TextView nameText = this.fragment.nameText;
        if (nameText != null) {
            // Example: typing "  Kitty " shows "Kitty"; only the label is trimmed, and the edited
            // text keeps its spaces.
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

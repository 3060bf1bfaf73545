/*
 * Keeps HomeSceneDialog's sceneName and confirm button in step with the input after every edit.
 */
package device.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.oblenor.lib.utils.StringUtils;

public final class SceneNameWatcher implements TextWatcher {
    public final HomeSceneDialog dialog;

    public SceneNameWatcher(HomeSceneDialog homeSceneDialog) {
        this.dialog = homeSceneDialog;
    }

    @Override
    public void afterTextChanged(Editable et) {
        // Empty input disables confirm and clears sceneName, so no earlier name survives an
        // emptied field.
        if (StringUtils.isEmpty(et)) {
            View button = this.dialog.confirmButton;
            if (button != null) {
                button.setEnabled(false);
            }
            this.dialog.sceneName = "";
            return;
        }
        View button = this.dialog.confirmButton;
        if (button != null) {
            button.setEnabled(true);
        }
        // The name is stored trimmed: typing " Living room " leaves sceneName as "Living room",
        // while the field itself keeps the spaces.
        this.dialog.sceneName = kotlin.text.StringsKt.trim((CharSequence) String.valueOf(et != null ? et.toString() : null)).toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

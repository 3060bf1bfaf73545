/*
 * Asks for a scene name. onCreate wires the input to SceneNameWatcher, which keeps sceneName and
 * the confirm button's enabled state in step with the text, and dismiss also hides the soft
 * keyboard.
 */
package device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.oblenor.common.widget.CleanableEditText;
import com.oblenor.common.widget.DeviceClickListener;
import com.oblenor.lib.ui.widget.dialog.BaseDialog;
import com.oblenor.lib.utils.KeyboardUtil;
import com.oblenor.melvilia.R;

import org.jetbrains.annotations.Nullable;

public final class HomeSceneDialog extends BaseDialog {
    public CleanableEditText sceneInput;
    /**
     * Seeds the input when the dialog is created; afterwards it holds the trimmed text kept by
     * SceneNameWatcher.
     */
    public String sceneName = "";
    public Button cancelButton;
    public Button confirmButton;
    public DeviceClickListener listener;

    public HomeSceneDialog(@Nullable Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.device_dialog_home_scene);
        this.sceneInput = (CleanableEditText) findViewById(R.id.et_scene);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        CleanableEditText cleanableEditText = this.sceneInput;
        if (cleanableEditText != null) {
            cleanableEditText.addTextChangedListener(new SceneNameWatcher(this));
        }
        Button button = this.confirmButton;
        if (button != null) {
            // Both buttons share one listener class, and the second argument (0 for confirm, 1 for
            // cancel) selects its action.
            button.setOnClickListener(new DeviceHomeSceneClickListener(this, 0));
        }
        Button cancel = this.cancelButton;
        if (cancel != null) {
            cancel.setOnClickListener(new DeviceHomeSceneClickListener(this, 1));
        }
        CleanableEditText editText = this.sceneInput;
        if (editText != null) {
            // The watcher is attached first, so this initial text passes through it; an empty
            // sceneName therefore leaves confirm disabled.
            editText.setText(this.sceneName);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        CleanableEditText cleanableEditText = this.sceneInput;
        if (cleanableEditText != null) {
            // Runs on every dismiss, so the soft keyboard does not outlive the dialog.
            KeyboardUtil.hideSoftInput(cleanableEditText);
        }
    }
}

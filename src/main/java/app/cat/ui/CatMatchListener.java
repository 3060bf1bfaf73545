/*
 * Click listener that hands every click, with its view, to the CatMatchDialog given at
 * construction.
 */
package app.cat.ui;

import android.view.View;

import com.oblenor.common.widget.DeviceClickListener;
import com.oblenor.feature.cat.view.dialog.CatMatchDialog;

public final class CatMatchListener extends DeviceClickListener {
    public final CatMatchDialog dialog;

    public CatMatchListener(CatMatchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onClick(v);
    }
}

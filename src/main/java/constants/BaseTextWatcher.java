/*
 * Gives empty bodies to all three TextWatcher callbacks, so an anonymous subclass can override
 * only one of them, for example afterTextChanged, without writing the other two.
 */
package constants;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that ignores every callback; subclasses override the ones they need.
 */
public class BaseTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

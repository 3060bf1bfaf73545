/*
 * Text watcher that copies the current text into the fragment's inputText on each change, passing
 * every callback to the base watcher first.
 */
package app.feature.productsend;

import android.text.Editable;

import com.oblenor.feature.settings.view.fragment.ProductSendFragment;

import constants.BaseTextWatcher;

public final class ImageSelectListener extends BaseTextWatcher {
    public final ProductSendFragment fragment;

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
        // String.valueOf turns a null sequence into the text "null".
        this.fragment.inputText = String.valueOf(charSequence);
    }

    @Override // constants.BaseTextWatcher, android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
    }

    public ImageSelectListener(ProductSendFragment productSendFragment) {
        this.fragment = productSendFragment;
    }
}

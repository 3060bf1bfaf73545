/*
 * Forwards text changes to the view holder's own watcher. After each edit it shows a counter of
 * the current length over the holder's maximum, for example "12/50".
 */
package app.settings.listeners;

import android.text.Editable;

import com.oblenor.feature.settings.view.viewholder.SuggestEditViewHolder;

import constants.BaseTextWatcher;

public final class SuggestEditTextWatcher extends BaseTextWatcher {
    public final SuggestEditViewHolder viewHolder;

    public SuggestEditTextWatcher(SuggestEditViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        viewHolder.getTextWatcher().afterTextChanged(s);
        String text;
        // A null Editable gives a null length, so with a maximum of 50 the counter reads
        // "null/50".
        Integer length = s != null && (text = s.toString()) != null ? text.length() : null;
        viewHolder.getWarnView().setText(length + "/" + viewHolder.getMaxTextLength());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        viewHolder.getTextWatcher().onTextChanged(s, start, before, count);
    }
}

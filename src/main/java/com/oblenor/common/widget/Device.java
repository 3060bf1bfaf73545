package com.oblenor.common.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher of a CleanableEditText: shows the clear icon while the focused field has text and,
 * in phone format, keeps the number split 3-4-4 by the format character.
 */
public class Device implements TextWatcher {

    private final CleanableEditText editText;

    private int deletedSeparator = -1;

    public Device(CleanableEditText editText, int kind) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        deletedSeparator = count == 1 && after == 0
                && String.valueOf(s.charAt(start)).equals(String.valueOf(editText.formatChar)) ? start : -1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editText.setClearDrawableVisible(editText.hasFocus() && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!editText.isPhoneFormat) {
            return;
        }
        String text = s.toString();
        String source = deletedSeparator > 0
                ? text.substring(0, deletedSeparator - 1) + text.substring(deletedSeparator) : text;
        String digits = source.replace(String.valueOf(editText.formatChar), "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                formatted.append(editText.formatChar);
            }
            formatted.append(digits.charAt(i));
        }
        String result = formatted.toString();
        if (!result.equals(text)) {
            int selection = editText.getSelectionEnd() + (result.length() - text.length())
                    - (deletedSeparator > 0 ? 1 : 0);
            editText.setText(result);
            editText.setSelection(Math.max(0, Math.min(selection, result.length())));
        }
    }
}

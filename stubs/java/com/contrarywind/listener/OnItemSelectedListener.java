// Stand-in for Android-PickerView's wheelview (com.contrarywind, not served): told the index a WheelView comes to rest on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

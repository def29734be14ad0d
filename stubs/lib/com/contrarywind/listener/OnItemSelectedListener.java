// Stand-in for the Android-PickerView WheelView library (com.contrarywind:wheelview), not served by a registry.
package com.contrarywind.listener;

/** Told the index the wheel came to rest on. */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}

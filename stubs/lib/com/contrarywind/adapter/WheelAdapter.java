// Stand-in for the Android-PickerView WheelView library (com.contrarywind:wheelview), not served by a registry.
package com.contrarywind.adapter;

/** The items a WheelView shows. */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}

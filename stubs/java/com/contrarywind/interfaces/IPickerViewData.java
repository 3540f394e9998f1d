package com.contrarywind.interfaces;

/**
 * Stand-in for Android-PickerView's item interface (com.contrarywind, not served): an item that
 * gives the text a picker column shows for it.
 */
public interface IPickerViewData {
    String getPickerViewText();
}

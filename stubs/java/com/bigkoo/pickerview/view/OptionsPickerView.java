package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Stand-in for Android-PickerView's options picker (com.bigkoo.pickerview, not served): up to three
 * linked columns, the second and third listing the children of the item chosen to their left.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker column1;
    private NumberPicker column2;
    private NumberPicker column3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int dividerColor, int textColorCenter, int contentTextSize) {
        super(context, title, dividerColor, textColorCenter, contentTextSize);
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    @Override
    protected void addColumns(LinearLayout row) {
        column1 = newColumn(row);
        column2 = newColumn(row);
        column3 = newColumn(row);
        setLabels(column1, labels(options1Items));
        column1.setOnValueChangedListener((picker, oldVal, newVal) -> fillColumn2());
        column2.setOnValueChangedListener((picker, oldVal, newVal) -> fillColumn3());
        fillColumn2();
    }

    private void fillColumn2() {
        setLabels(column2, labels(child(options2Items, column1.getValue())));
        fillColumn3();
    }

    private void fillColumn3() {
        setLabels(column3, labels(child(child(options3Items, column1.getValue()), column2.getValue())));
    }

    private static <E> List<E> child(List<List<E>> lists, int index) {
        return lists != null && index < lists.size() ? lists.get(index) : null;
    }

    private static String[] labels(List<?> items) {
        if (items == null) return new String[0];
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return labels;
    }

    @Override
    protected void onConfirm() {
        if (listener != null && options1Items != null && !options1Items.isEmpty()) {
            listener.onOptionsSelect(column1.getValue(), column2.getValue(), column3.getValue(), clickView);
        }
    }
}

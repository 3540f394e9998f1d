/*
 * Makes a bottom sheet fragment open fully expanded at the height the subclass chooses, once its
 * dialog starts.
 */
package com.xiaofeng.widget;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Bottom sheet fragment opened fully expanded at the height the subclass gives. */
public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    /** Height of the sheet in pixels. */
    protected abstract int getHeight();

    @Override
    public void onStart() {
        // The dialog and its sheet view exist only after super.onStart, so the lookup comes after
        // it.
        super.onStart();
        Dialog dialog = getDialog();
        if (!(dialog instanceof BottomSheetDialog)) {
            return;
        }
        // Material's container view for the sheet content; if it is absent, nothing is resized.
        FrameLayout sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        ViewGroup.LayoutParams lp = sheet.getLayoutParams();
        lp.height = getHeight();
        sheet.setLayoutParams(lp);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        // The peek height matches the full height and the state is set to expanded, so the sheet
        // opens at full height instead of stopping partway.
        behavior.setPeekHeight(getHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}

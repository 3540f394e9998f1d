/*
 * Builds a focusable popup from a layout resource through its Builder, which collects the layout
 * and size and hands them to the private constructor at build().
 */
package app.log;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout; a size of 0 means wrap_content.
 */
public class PopupHelper extends PopupWindow {

    private PopupHelper(Context context, int layoutId, int width, int height) {
        super(LayoutInflater.from(context).inflate(layoutId, null),
                width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background, together with outside touches, lets a tap outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private int width;
        private int height;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * setLayout must be called first, because the default id 0 names no layout. Sizes are in
         * pixels, so setSize(300, 0) gives a width of 300 and a height that wraps the content.
         */
        public PopupHelper build() {
            return new PopupHelper(context, layoutId, width, height);
        }
    }
}

/*
 * Builds a white vertical panel in code. It has a top row with a grey cancel square and a centred
 * title, a numeric password field capped at six characters, and a right-aligned "forgot" text. A
 * text watcher calls the finish listener whenever the field length reaches six, and the caller
 * then reads the digits with getStrPassword. The cancel and forgot actions are not wired here; the
 * caller attaches them through the two getters.
 */
package com.xiaofeng.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Six-digit payment password panel: a close mark, the digit field and a "forgot" link. */
public class PasswordView extends LinearLayout {
    /**
     * This constant sets both the length cap and the finish check, so changing it moves both
     * together.
     */
    public static final int LENGTH = 6;

    public interface OnPasswordInputFinish {
        void inputFinish();
    }

    private final ImageView cancelImageView;
    private final TextView forgetTextView;
    private final EditText passwordEdit;
    private OnPasswordInputFinish onFinish;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 12 dp in pixels; it is also used for the cancel square, which is twice this size, 24 dp.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        cancelImageView = new ImageView(context);
        // The cancel mark is a solid colour drawable, so its size comes only from the layout
        // params below.
        cancelImageView.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xFF999999));
        top.addView(cancelImageView, new LayoutParams(pad * 2, pad * 2));
        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setGravity(Gravity.CENTER);
        // Zero width with weight 1 lets the title fill all the space to the right of the cancel
        // square.
        top.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(top);

        passwordEdit = new EditText(context);
        // Typed digits are masked, and a numeric keyboard is requested.
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        passwordEdit.setGravity(Gravity.CENTER);
        addView(passwordEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        forgetTextView = new TextView(context);
        forgetTextView.setText("忘记密码？");
        forgetTextView.setTextColor(0xFF3F7FD9);
        forgetTextView.setGravity(Gravity.END);
        addView(forgetTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every edit that leaves exactly six characters, so deleting a digit
                // and typing it again fires a second time; the field is not cleared here.
                if (s.length() == LENGTH && onFinish != null) {
                    onFinish.inputFinish();
                }
            }
        });
    }

    public void setOnFinishInput(OnPasswordInputFinish listener) {
        onFinish = listener;
    }

    public String getStrPassword() {
        return passwordEdit.getText().toString();
    }

    public ImageView getCancelImageView() {
        return cancelImageView;
    }

    public TextView getForgetTextView() {
        return forgetTextView;
    }
}

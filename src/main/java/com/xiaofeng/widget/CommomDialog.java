/*
 * Confirm and cancel dialog whose title, message, button texts, sizes and listener are stored by
 * chained setters or constructors and applied to the views only in onCreate, through initView.
 * Values set after the dialog is shown are not pushed to the views, except by setIdString, which
 * updates the message at once. Either button dismisses the dialog and tells OnCloseListener
 * whether it was the confirm button.
 */
package com.xiaofeng.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

/**
 * 确定和取消的提示框
 *
 */

public class CommomDialog extends Dialog implements android.view.View.OnClickListener {

    private OnCloseListener listener;
    private String content;
    private String title;
    private String positiveName;
    private String negativeName;
    /**
     * Zero keeps the layout's text size; any other value is applied in sp by TextView.setTextSize.
     */
    private int messageSize = 0;
    private TextView contentTxt;
    /**
     * Only the value 1 changes anything: it hides the cancel button, leaving the confirm button
     * alone.
     */
    private int buttonNumber = 0;
    private int positiveNegativeSize = 0;
    private String idString;


    /**
     * 设置标题
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置内容大小
     */
    public CommomDialog setMessageSize(int messageSize) {
        this.messageSize = messageSize;
        return this;
    }

    /**
     * 设置内容
     */
    public CommomDialog setMessage(String msg) {
        this.content = msg;
        return this;
    }

    public CommomDialog setPositiveNegativeSize(int positiveNegativeSize) {
        this.positiveNegativeSize = positiveNegativeSize;
        return this;
    }

    /**
     * Appends idString to the message, e.g. message "Delete " and id "42" show "Delete 42". Before
     * onCreate contentTxt is null, so only the value is stored and initView calls this again; a
     * null content also skips the update.
     */
    public void setIdString(String idString) {
        this.idString = idString;
        if (content != null && contentTxt != null) {
            if (!TextUtils.isEmpty(content)) {
                contentTxt.setText(content + idString);
            } else {
                contentTxt.setText(idString);
            }
        }

    }

    /**
     * 确定按钮
     */
    public CommomDialog setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

    /**
     * 取消按钮
     */
    public CommomDialog setNegativeButton(String negativeName) {
        this.negativeName = negativeName;
        return this;
    }

    public CommomDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Uses the dialog style from the app's resources; the other constructors take the theme as an
     * argument.
     */
    public CommomDialog(Context context) {
        super(context, R.style.dialog);
    }

    public CommomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CommomDialog(Context context, int themeResId, String string, OnCloseListener listener) {
        super(context, themeResId);
        this.content = string;
        this.listener = listener;
    }

    public CommomDialog(Context context, int themeResId, String string, OnCloseListener listener, int buttonNumber) {
        super(context, themeResId);
        this.content = string;
        this.listener = listener;
        this.buttonNumber = buttonNumber;
    }

    /**
     * The string becomes the message body, not the title; setTitle sets the title.
     */
    public CommomDialog(Context context, int themeResId, String title) {
        super(context, themeResId);
        this.content = title;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        //点击外部不可dismiss
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        TextView submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        contentTxt = (TextView) findViewById(R.id.content);
        //设置滚动 竖直
        MovementMethod smm = ScrollingMovementMethod.getInstance();
        contentTxt.setMovementMethod(smm);

        if (!TextUtils.isEmpty(content)) {
            contentTxt.setText(content);
        }
        // Runs after the plain message is set, so the id is appended to it rather than replacing
        // it.
        if (idString != null) {
            setIdString(idString);
        }
        if (!TextUtils.isEmpty(positiveName)) {
            submit.setText(positiveName);
        }

        if (!TextUtils.isEmpty(negativeName)) {
            cancel.setText(negativeName);
        }

        if (!TextUtils.isEmpty(this.title)) {
            title.setText(this.title);
        }

        // Each optional value is applied only when set, so unset ones keep the layout's defaults.
        if (messageSize != 0) {
            contentTxt.setTextSize(messageSize);
        }
        if (positiveNegativeSize != 0) {
            cancel.setTextSize(positiveNegativeSize);
            submit.setTextSize(positiveNegativeSize);
        }

        if (buttonNumber == 1) {
            cancel.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        boolean isCheck = false;
        switch (v.getId()) {
            case R.id.submit:
                // No break: submit falls through into the cancel case, so both buttons dismiss and
                // call the listener, with confirm true only for submit.
                isCheck = true;
            case R.id.cancel:
                dismiss();
                // Dismissal comes first, so the listener gets an already dismissed dialog; with no
                // listener the buttons just close it.
                if (listener != null) {
                    listener.onClick(this, isCheck);
                }
                break;
        }

    }


    /**
     * Receives the dialog and true for the confirm button, false for cancel.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }


}

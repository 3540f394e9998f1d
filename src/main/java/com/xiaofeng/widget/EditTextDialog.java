/*
 * A text-input dialog configured through builder-style setters that store the hint, title, button
 * labels, text sizes and button count. initView applies these values once, when onCreate inflates
 * the layout, so they must be set before the dialog is first shown. Cancel and submit both dismiss
 * the dialog and then report to the OnCloseListener. Submit also passes the typed text, or a fixed
 * fallback string when the field is empty. Touches outside the dialog do not close it.
 */
package com.xiaofeng.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

public class EditTextDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private OnCloseListener listener;
    private EditText contentTxt;
    /**
     * Used both as the input hint in initView and as the prefix that setIdString puts before its
     * argument.
     */
    private String content;


    private TextView titleTxt;//标题
    private TextView submitTxt;//确定
    private TextView cancelTxt;//取消
    private String positiveName;//确定文本
    private String negativeName;//取消文本
    private String title;//标题内容
    /**
     * Zero keeps the layout's own size; any other value is applied in sp by initView, as is
     * positiveNegativeSize for both buttons.
     */
    private int messageSize = 0;//提示文字大小
    /**
     * A value of 1 hides the cancel button; 0 and every other value keep both buttons.
     */
    private int buttonNumber = 0;//按钮数量
    private int positiveNegativeSize = 0;//按钮大小

    public EditTextDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    protected EditTextDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public EditTextDialog(Context context, int themeResId,String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }



    public EditTextDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public EditTextDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    public EditTextDialog(Context context, int themeResId, String content,OnCloseListener listener,int buttonNumber) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.listener = listener;
        this.buttonNumber = buttonNumber;
    }



    public interface OnCloseListener {
        void onClickCancel(Dialog dialog);

        void onClickSubmit(Dialog dialog, String idString);
    }

    /**
     * Reads each stored setting once. Null or empty strings and zero sizes leave the layout's own
     * values in place.
     */
    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        if (!TextUtils.isEmpty(content)){
            contentTxt.setHint(content);
        }
        if (!TextUtils.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }

        if (messageSize!=0){
            contentTxt.setTextSize(messageSize);
        }

        if (positiveNegativeSize!=0){
            cancelTxt.setTextSize(positiveNegativeSize);
            submitTxt.setTextSize(positiveNegativeSize);
        }

        if (buttonNumber==1){
            cancelTxt.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            // Both buttons dismiss before calling back, so the dialog is already closing whatever
            // the listener does.
            case R.id.cancel:
                dismiss();
                if (listener != null) {
                    listener.onClickCancel(this);
                }
                break;
            case R.id.submit:
                dismiss();
                if (listener != null) {
                    String trim = contentTxt.getText().toString();
                    // An empty field still reaches onClickSubmit, with a fixed literal in place of
                    // the text; onClickCancel is never called on this path.
                    if (!TextUtils.isEmpty(trim)){
                        listener.onClickSubmit(this,trim);
                    }else {
                        listener.onClickSubmit(this,"\u8bf7\u8f93\u5165\u5bc6\u7801");
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edittext);
        // Set before initView. The back key still cancels through Dialog's default handling
        // without reaching onClickCancel.
        setCanceledOnTouchOutside(false);
        initView();
    }

    public EditTextDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This is the same field that setIdString uses as its prefix.
     */
    public EditTextDialog setHintMessage(String content){
        this.content = content;
        return this;
    }

    public EditTextDialog setPositiveButton(String name){
        this.positiveName = name;
        return this;
    }

    public EditTextDialog setNegativeButton(String name){
        this.negativeName = name;
        return this;
    }

    /**
     * Because this takes a String, a call with a String picks this overload, which only stores the
     * text for titleTxt and does not set the window title.
     */
    public EditTextDialog setTitle(String title){
        this.title = title;
        return this;
    }

    public EditTextDialog setMessageSize(int messageSize) {
        this.messageSize = messageSize;
        return this;
    }

    public EditTextDialog setPositiveNegativeSize(int positiveNegativeSize) {
        this.positiveNegativeSize = positiveNegativeSize;
        return this;
    }

    /**
     * Needs onCreate to have run when content is non-null, since contentTxt is bound there. A null
     * content returns early. Otherwise the field becomes content followed by idString, so "ID:"
     * and "42" give "ID:42"; an empty content gives just idString.
     */
    public void setIdString(String idString){

        if (content==null){
            return;
        }else {
            if (!TextUtils.isEmpty(content)){
                contentTxt.setText(content+idString);
            }else {
                contentTxt.setText(idString);
            }
        }
    }
}

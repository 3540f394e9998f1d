/*
 * A comment box that sits at the bottom of the screen and reads the listener at click or dismiss
 * time, so the listener may be set before or after show. Send trims the text and ignores an empty
 * result. Otherwise it hands the text to onSend, clears the field and dismisses. Every dismissal,
 * whether through send, back or a tap outside, reaches listener.dismiss, so onSend is always
 * followed by dismiss.
 */
package com.xiaofeng.androidframework.videos2.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

/**
 * Comment box at the bottom of the screen with the keyboard up. Send passes the text to the
 * listener and closes; closing in any way tells the listener.
 */
public class CommentInputDialog extends Dialog {

    public interface CommentInputListener {
        void onSend(String content);

        void dismiss();
    }

    /**
     * May be null; both callbacks check for it before calling.
     */
    private CommentInputListener listener;

    public CommentInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCommentInputListener(CommentInputListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_input);
        // Full width and only as tall as its content, pinned to the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Asks for the keyboard to show when the window gains focus, so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText input = findViewById(R.id.et_comment_input);
        TextView send = findViewById(R.id.tv_comment_send);
        send.setOnClickListener(v -> {
            String content = input.getText().toString().trim();
            // Text that is only whitespace counts as empty; the dialog stays open and nothing is
            // sent.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (listener != null) {
                listener.onSend(content);
            }
            // Clears the field so reopening the same dialog starts empty.
            input.setText("");
            dismiss();
        });
        // Registered in onCreate, which runs on the first show.
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.dismiss();
            }
        });
    }
}

/*
 * Draws the replies under one comment, rebuilding its rows from scratch on every setReplies call
 * because the adapter reuses rows for other comments. Each reply gets one inflated row whose
 * clicks carry the reply and the comment's position to the listener. The layout hides itself when
 * there are no replies.
 */
package com.xiaofeng.androidframework.videos2.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos2.bean.CommentReply;
import com.xiaofeng.utils.StringUtils;

import java.util.List;

/**
 * The replies under one comment, one row each ("name 回复 other: text" and a like count). Taps on a
 * row and on its like go to the CommentActionListener with the comment's position.
 */
public class VerticalCommentLayout extends LinearLayout {

    /**
     * Callback for reply taps, reply likes and the "more" link; the position argument is the
     * comment's position.
     */
    public interface CommentActionListener {
        void onItemClick(View view, CommentReply item, int position);

        void onReplyLikeClick(View view, CommentReply item, int position);

        void onMoreClick(View view, int position);
    }

    public VerticalCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stacks reply rows one under another.
        setOrientation(VERTICAL);
    }

    public void setReplies(List<CommentReply> replies, int position, CommentActionListener listener) {
        // Drops rows left from the comment this view showed before.
        removeAllViews();
        for (CommentReply reply : replies) {
            // Inflates with attachToRoot false so the row gets layout params from this parent,
            // then adds it below.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_reply, this, false);
            TextView content = row.findViewById(R.id.tv_reply_content);
            // E.g. replyType 1 from A to B with "hi" gives "A 回复 B: hi"; any other type gives "A:
            // hi".
            String text = reply.getReplyType() == 1
                    ? reply.getStaffName() + " 回复 " + reply.getToStaffName() + ": " + reply.getContent()
                    : reply.getStaffName() + ": " + reply.getContent();
            content.setText(text);
            ((TextView) row.findViewById(R.id.tv_reply_praise)).setText(StringUtils.numberFilter(reply.getPraise()));
            ((ImageView) row.findViewById(R.id.iv_reply_like)).setImageResource(
                    reply.getLikeState() == 1 ? R.drawable.ic_dz : R.drawable.ic_nodz);
            // The position is fixed at bind time; a new bind sets new listeners.
            row.setOnClickListener(v -> listener.onItemClick(v, reply, position));
            // The like area has its own listener, so a tap on it goes to onReplyLikeClick rather
            // than onItemClick.
            row.findViewById(R.id.ll_reply_like).setOnClickListener(v -> listener.onReplyLikeClick(v, reply, position));
            addView(row);
        }
        // GONE rather than INVISIBLE, so a comment without replies leaves no blank space.
        setVisibility(replies.isEmpty() ? GONE : VISIBLE);
    }
}

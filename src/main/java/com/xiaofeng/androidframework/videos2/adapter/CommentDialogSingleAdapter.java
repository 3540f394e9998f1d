/*
 * Binds one CommentBean2 per row through BaseQuickAdapter's convert. Replies are drawn by the
 * row's VerticalCommentLayout. Clicks go three ways: like and reply areas through the adapter's
 * item-child click listener, reply rows and reply likes to actionListener, and the link under the
 * replies to replyClick or actionListener depending on whether any replies are loaded.
 */
package com.xiaofeng.androidframework.videos2.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos2.bean.CommentBean2;
import com.xiaofeng.androidframework.videos2.callback.ItemClickListener;
import com.xiaofeng.androidframework.videos2.other.VerticalCommentLayout;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.utils.StringUtils;

/**
 * Comment rows of the comment sheet: author, text, date, like (ll_like) and reply (rl_group) as
 * child clicks, the loaded replies, and a link under them. With no replies loaded the link reads
 * "展开N条回复" and goes to replyClick; otherwise it reads "展开更多回复" while reply pages remain, else
 * "收起", and goes to the action listener's onMoreClick.
 */
public class CommentDialogSingleAdapter extends BaseQuickAdapter<CommentBean2, BaseViewHolder> {
    /**
     * Used for Glide head loading and for formatting the link text.
     */
    private final Context context;
    /**
     * Receives reply taps, reply likes and clicks on the link when replies are already loaded.
     */
    private final VerticalCommentLayout.CommentActionListener actionListener;
    /**
     * Receives clicks on the link while no replies are loaded yet.
     */
    private final ItemClickListener replyClick;

    public CommentDialogSingleAdapter(Context context, VerticalCommentLayout.CommentActionListener actionListener,
                                      ItemClickListener replyClick) {
        super(R.layout.item_comment_single);
        this.context = context;
        this.actionListener = actionListener;
        this.replyClick = replyClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean2 item) {
        // The position captured here goes into the reply layout; the link handlers re-read
        // getAdapterPosition at click time because the row may have moved since binding.
        int position = helper.getAdapterPosition();
        GlideUtils.setChatHead(context, item.getHeadImage(), helper.getView(R.id.iv_comment_head));
        helper.setText(R.id.tv_comment_name, item.getStaffName())
                .setText(R.id.tv_comment_content, item.getContent())
                .setText(R.id.tv_comment_date, item.getDate())
                .setText(R.id.tv_comment_praise, StringUtils.numberFilter(item.getPraiseCount()))
                .addOnClickListener(R.id.ll_like)
                .addOnClickListener(R.id.rl_group);
        ((ImageView) helper.getView(R.id.iv_comment_like)).setImageResource(
                item.getLikeState() == 1 ? R.drawable.ic_dz : R.drawable.ic_nodz);
        ((VerticalCommentLayout) helper.getView(R.id.vcl_replies)).setReplies(item.getReplies(), position, actionListener);

        TextView more = helper.getView(R.id.tv_more);
        // A comment with no replies hides the link, and the return skips the rest of the binding.
        if (item.getRfs() <= 0) {
            more.setVisibility(View.GONE);
            return;
        }
        more.setVisibility(View.VISIBLE);
        // E.g. rfs 5 with no replies loaded formats more_re_back with "5"; the + "" turns the long
        // count into the string the format expects.
        if (item.getReplies().isEmpty()) {
            more.setText(String.format(context.getString(R.string.more_re_back), item.getRfs() + ""));
            more.setOnClickListener(v -> replyClick.onItemClick(v, helper.getAdapterPosition(), item));
        } else {
            // E.g. replyPage 1 of replyCount 3 shows the "more" text; page 3 of 3 shows the
            // collapse text.
            more.setText(item.getReplyPage() < item.getReplyCount()
                    ? R.string.zhan3_kai1_geng4_duo1_hui2_fu4 : R.string.shou1_qi3);
            // Both texts lead to the same callback, so the listener has to tell expanding from
            // collapsing itself, for example from replyPage and replyCount.
            more.setOnClickListener(v -> actionListener.onMoreClick(v, helper.getAdapterPosition()));
        }
    }
}

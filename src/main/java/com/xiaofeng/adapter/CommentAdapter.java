/*
 * Renders comment rows with avatar, name, content, like toggle and author badge. Replies to a
 * reply appear as a "回复 name : content" text with a clickable name. The reply section cycles
 * through three label states: a count label, a "more" label and a collapse label. Each click picks
 * its action by comparing the current label text, and loadReplies sets the label again after each
 * page, so the text itself acts as the state. Reply pages are posted to the backend and appended
 * into a nested CommentAdapter that belongs to the row.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos2.other.LinkClickSpan;
import com.xiaofeng.androidframework.videos2.other.ReplyLinkMovement;
import com.xiaofeng.entity.CommentBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.utils.StringUtils;
import com.xiaofeng.widget.CircleImageView;

import app.http.ApiClient;
import app.adapter2.BaseAdapter2;
import app.adapter2.BaseViewHolder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds top-level comments and, through a nested instance of itself, their replies. Reply paging
 * state (page number, reply list, nested adapter) is held per bound row, so opening one comment's
 * replies leaves another's alone.
 */
public class CommentAdapter extends BaseAdapter2<CommentBean.UserBean, CommentAdapter.CommentViewHolder> {
    /**
     * Passed down to every nested reply adapter and sent as "videoID" with each reply request.
     */
    private String videoId;
    /**
     * One field for the whole adapter, overwritten by every reply response from any row.
     */
    private int pageCount = 0;

    public CommentAdapter(Context context, List<CommentBean.UserBean> list, String videoId) {
        super(context, list);
        this.videoId = videoId;
    }

    @Override
    protected void bindItem(CommentViewHolder holder, final CommentBean.UserBean bean, int position) {
        GlideUtils.setRoundHaveCaCheGlide(context, bean.getHeadimage(), holder.ivHead,
                R.drawable.user, R.drawable.user);
        holder.tvNickname.setText(bean.getStaffname());
        holder.tvContent.setText(bean.getContent());
        holder.tvLikecount.setText(StringUtils.numberFilter(bean.getLikeCount()));
        // A cudz of "0" turns the like on and adds one to praise, and any other value turns it off
        // and subtracts one; for example, praise "5" becomes "6". Integer.parseInt throws if
        // praise is not an integer string.
        holder.iftvLike.setOnClickListener(v -> {
            String cudz = bean.getCudz();
            int praise = Integer.parseInt(bean.getPraise());
            if ("0".equals(cudz)) {
                holder.iftvLike.setImageResource(R.drawable.ic_dz);
                bean.setCudz("1");
                bean.setPraise(++praise + "");
            } else {
                holder.iftvLike.setImageResource(R.drawable.ic_dz_no);
                bean.setCudz("0");
                bean.setPraise(--praise + "");
            }
            // Writes the changed bean back at this position in the backing data list.
            data.set(position, bean);
        });
        final String rfs = bean.getRfs();
        // Reply count as a string; "0" or "null" hides the reply area.
        updateReplyCount(holder, rfs);
        final String staffid = bean.getStaffid();
        final String pcid = bean.getPcid();
        final List<CommentBean.UserBean> replyList = new ArrayList<>();
        final CommentAdapter replyAdapter = new CommentAdapter(context, replyList, videoId);
        // A one-element array so that the click lambda and the async callback can both change the
        // row's page.
        final int[] pageNumber = {1};
        // A recycled row may still show the replies of the comment it held before.
        holder.rvCommentToComment.setVisibility(View.GONE);
        // The current label decides the action: the collapse label hides and resets, the "more"
        // label loads the next page, and any other text (the count label) opens and loads the
        // current page.
        holder.tvCToCNumber.setOnClickListener(v -> {
            String replyCountAllText = holder.tvCToCNumber.getText().toString();
            if (context.getString(R.string.shou1_qi3).equals(replyCountAllText)) {
                holder.rvCommentToComment.setVisibility(View.GONE);
                // Collapsing resets paging to page 1 and empties this row's list, so the next open
                // loads again from the first page.
                pageNumber[0] = 1;
                replyList.clear();
                updateReplyCount(holder, rfs);
            } else if (context.getString(R.string.zhan3_kai1_geng4_duo1_hui2_fu4).equals(replyCountAllText)) {
                // The page is advanced before the request, so a second click asks for page 2.
                pageNumber[0]++;
                loadReplies(videoId, StaticUser.userId, staffid, pcid, pageNumber[0] + "", pageNumber, replyList, replyAdapter, holder.tvCToCNumber);
            } else {
                holder.rvCommentToComment.setVisibility(View.VISIBLE);
                // The first open shows this row's nested adapter over its replyList; loadReplies
                // calls notifyDataSetChanged on it.
                holder.rvCommentToComment.setLayoutManager(new LinearLayoutManager(context));
                holder.rvCommentToComment.setAdapter(replyAdapter);
                loadReplies(videoId, StaticUser.userId, staffid, pcid, pageNumber[0] + "", pageNumber, replyList, replyAdapter, holder.tvCToCNumber);
            }
        });
        holder.rtvAuthor.setVisibility("1".equals(bean.getZzdz()) ? View.VISIBLE : View.GONE);
        ReplyLinkMovement method = new ReplyLinkMovement();
        if (TextUtils.isEmpty(bean.getTostaffid())) {
            holder.tvContent.setText(bean.getContent());
            holder.tvContent.setMovementMethod(null);
        } else {
            SpannableString spanString = buildReplyText(
                    bean.getTostaffname(),
                    bean.getTostaffid(), bean.getContent());
            holder.tvContent.setText(spanString);
            holder.tvContent.setMovementMethod(method);
        }
    }

    /**
     * Example: with rfs "12", the more_re_back format string is filled with "12" and shown; reply
     * rows always carry "null", so their own reply area stays hidden.
     */
    private void updateReplyCount(CommentViewHolder holder, String rfs) {
        if ("0".equals(rfs) || "null".equals(rfs)) {
            holder.llMoreComment.setVisibility(View.GONE);
        } else {
            holder.llMoreComment.setVisibility(View.VISIBLE);
            String replyCountText = context.getResources().getString(R.string.more_re_back);
            replyCountText = String.format(replyCountText, rfs);
            holder.tvCToCNumber.setText(replyCountText);
        }
    }

    /**
     * Requests one page of replies to comment pcid and appends it to that row's replyList. Pages
     * start at 1 and are sent as strings; pageNumber is the row's page, reset on the last one.
     */
    private void loadReplies(String videoId, String userId, String id,
                             String pcid, final String pageNumberX, final int[] pageNumber,
                             final List<CommentBean.UserBean> replyList, final CommentAdapter replyAdapter,
                             final TextView tvCToCNumber) {
        // All values are strings, including the page number.
        Map<String, String> params = new HashMap<>(5);
        params.put("videoID", videoId);
        params.put("staffID", userId);
        params.put("videoStaffID", id);
        params.put("pcID", pcid);
        params.put("pageNumber", pageNumberX);
        ApiClient.getInstance().postRequest(
                "http://www.backend.example/ea/dsp/sajax_ea_searchReplyPL.jspa",
                params, new ApiClient.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        pageCount = jsonObject.getInteger("pagecount");
                        // Example with pagecount 3: page 1 and page 2 show the "more" label, and
                        // page 3 shows the collapse label and resets the row's page to 1.
                        if (Integer.parseInt(pageNumberX) >= pageCount) {
                            tvCToCNumber.setText(context.getResources().getString(R.string.shou1_qi3));
                            pageNumber[0] = 1;
                        } else {
                            tvCToCNumber.setText(context.getResources().getString(R.string.zhan3_kai1_geng4_duo1_hui2_fu4));
                        }
                        // Rows are appended to replyList, never replaced, so each page extends
                        // what the row already shows.
                        JSONArray jsonArray = jsonObject.getJSONArray("replylist");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            CommentBean.UserBean commentBean = new CommentBean.UserBean();
                            JSONObject reply = jsonArray.getJSONObject(i);
                            commentBean.setStaffid(reply.getString("staffid"));
                            commentBean.setStaffname(reply.getString("staffname"));
                            commentBean.setHeadimage(reply.getString("headimage"));
                            commentBean.setCommentdate(reply.getString("commentdate"));
                            commentBean.setContent(reply.getString("content"));
                            commentBean.setPcid(reply.getString("pcid"));
                            commentBean.setPraise(reply.getString("praise"));
                            commentBean.setCudz(reply.getString("cudz"));
                            commentBean.setZzdz(reply.getString("zzdz"));
                            commentBean.setTostaffid(reply.getString("tostaffid"));
                            commentBean.setTostaffname(reply.getString("tostaffname"));
                            // The literal "null" makes updateReplyCount hide the reply area on
                            // nested rows.
                            commentBean.setRfs("null");//回复数为空
                            replyList.add(commentBean);
                        }
                        // Refreshes only this row's nested adapter.
                        replyAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
    }

    /**
     * 回复类型的富文本
     */
    public SpannableString buildReplyText(
            final String to_user_name, final String to_user_id,
            final String content) {
        // "回复" is two characters, so the name starts at index 3. The span runs from 2 to length+3
        // and covers the space plus the name; for "Tom" that is [2,6).
        String text = String.format("回复 %s : %s", to_user_name, content);
        SpannableString ss = new SpannableString(text);
        // With an empty name the text is returned with no clickable span.
        if (!TextUtils.isEmpty(to_user_name)) {
            ss.setSpan(new LinkClickSpan() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(to_user_name + " id: " + to_user_id);
                }
            }, 2, to_user_name.length() + 2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, as RecyclerView expects.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * The annotated fields are filled in by the matching generated ViewBinder when the base holder
     * binds.
     */
    public static class CommentViewHolder extends BaseViewHolder2 {
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_likecount)
        TextView tvLikecount;
        @BindView(R.id.rtv_author)
        RTextView rtvAuthor;
        @BindView(R.id.tv_c_to_c_number)
        TextView tvCToCNumber;
        @BindView(R.id.iftv_like)
        ImageView iftvLike;
        @BindView(R.id.rv_comment_to_comment)
        RecyclerView rvCommentToComment;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.ll_more_comment)
        LinearLayout llMoreComment;
        public CommentViewHolder(View view) {
            super(view);
        }
    }
}

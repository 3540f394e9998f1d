/*
 * Looks up the ten views of a comment row by id and assigns them to the holder's fields, then
 * clears them again on unbind. bind returns the Unbinder that owns the target until unbind is
 * called.
 */
package com.xiaofeng.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.widget.CircleImageView;

public class CommentAdapter$CommentViewHolder$$ViewBinder<T extends CommentAdapter.CommentViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CommentViewHolderBinding<>(target, finder, source);
  }

  /**
   * Keeps the holder so that unbind can null its fields; target becomes null after the first
   * unbind.
   */
  protected static class CommentViewHolderBinding<T extends CommentAdapter.CommentViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup requires the view to exist with the given type, and the quoted field name
     * appears in the error if it does not.
     */
    protected CommentViewHolderBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.ivHead = finder.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
      target.tvNickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
      target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
      target.tvLikecount = finder.findRequiredViewAsType(source, R.id.tv_likecount, "field 'tvLikecount'", TextView.class);
      target.rtvAuthor = finder.findRequiredViewAsType(source, R.id.rtv_author, "field 'rtvAuthor'", RTextView.class);
      target.tvCToCNumber = finder.findRequiredViewAsType(source, R.id.tv_c_to_c_number, "field 'tvCToCNumber'", TextView.class);
      target.iftvLike = finder.findRequiredViewAsType(source, R.id.iftv_like, "field 'iftvLike'", ImageView.class);
      target.rvCommentToComment = finder.findRequiredViewAsType(source, R.id.rv_comment_to_comment, "field 'rvCommentToComment'", RecyclerView.class);
      target.llContent = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
      target.llMoreComment = finder.findRequiredViewAsType(source, R.id.ll_more_comment, "field 'llMoreComment'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivHead = null;
      target.tvNickname = null;
      target.tvContent = null;
      target.tvLikecount = null;
      target.rtvAuthor = null;
      target.tvCToCNumber = null;
      target.iftvLike = null;
      target.rvCommentToComment = null;
      target.llContent = null;
      target.llMoreComment = null;

      // Dropping the reference marks these bindings as cleared for the check above.
      this.target = null;
    }
  }
}

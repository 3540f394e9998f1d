/*
 * Binds the cover image, top marker and like-count views of a work row to the holder's fields by
 * id, and nulls them on unbind. bind hands back the Unbinder that owns the target.
 */
package com.xiaofeng.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

public class WorkAdapter$WorkViewHolder$$ViewBinder<T extends WorkAdapter.WorkViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new WorkViewHolderBinding<>(target, finder, source);
  }

  protected static class WorkViewHolderBinding<T extends WorkAdapter.WorkViewHolder> implements Unbinder {
    protected T target;

    protected WorkViewHolderBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup requires the view to exist with the stated type, and the quoted name is used
      // in the error.
      target.ivCover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
      target.iv_top = finder.findRequiredViewAsType(source, R.id.iv_top, "field 'iv_top'", ImageView.class);
      target.tvLikeCount = finder.findRequiredViewAsType(source, R.id.tv_likecount, "field 'tvLikeCount'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice fails here because target was cleared the first time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivCover = null;
      target.iv_top = null;
      target.tvLikeCount = null;

      this.target = null;
    }
  }
}

/*
 * Binds the dialog's twelve view fields to views found by id in a source, and clears them again.
 * bind builds a ViewUnbinder whose constructor does every lookup at once. unbind nulls each field
 * and then its own target reference, so a second unbind throws.
 */
package com.xiaofeng.androidframework.videos2.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;

/**
 * T may be UpInfoInputDialog or a subclass, so one binder serves both.
 */
public class UpInfoInputDialog$$ViewBinder<T extends UpInfoInputDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All the lookup work happens in the ViewUnbinder constructor, so any failure shows up here.
    return new UpInfoInputDialog$$ViewBinder.ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends UpInfoInputDialog> implements Unbinder {
    /**
     * Cleared by unbind and used as the marker that the bindings are already gone.
     */
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each view is required and cast to the given class; the quoted field name only serves the
      // error message when a lookup fails.
      target.tvCancel = finder.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
      target.tvOk = finder.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", RTextView.class);
      target.etBiaoti = finder.findRequiredViewAsType(source, R.id.et_biaoti, "field 'etBiaoti'", TextView.class);
      target.tvAddGoods = finder.findRequiredViewAsType(source, R.id.tv_add_goods, "field 'tvAddGoods'", TextView.class);
      target.tvAddAddress = finder.findRequiredViewAsType(source, R.id.tv_add_address, "field 'tvAddAddress'", TextView.class);
      // Both choice views are bound as plain TextView, so the fields only need TextView behaviour.
      target.rbSimi = finder.findRequiredViewAsType(source, R.id.rb_simi, "field 'rbSimi'", TextView.class);
      target.rbGongkai = finder.findRequiredViewAsType(source, R.id.rb_gongkai, "field 'rbGongkai'", TextView.class);
      target.rgCheck = finder.findRequiredViewAsType(source, R.id.rg_check, "field 'rgCheck'", RadioGroup.class);
      target.ivChoseVideoCover = finder.findRequiredViewAsType(source, R.id.iv_chose_video_cover, "field 'ivChoseVideoCover'", ImageView.class);
      target.mPopVideoLoadingFl = finder.findRequiredViewAsType(source, R.id.pop_video_loading_fl, "field 'mPopVideoLoadingFl'", FrameLayout.class);
      target.mPopVideoPercentTv = finder.findRequiredViewAsType(source, R.id.pop_video_percent_tv, "field 'mPopVideoPercentTv'", TextView.class);
      target.mTvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind is refused instead of silently nulling fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvCancel = null;
      target.tvOk = null;
      target.etBiaoti = null;
      target.tvAddGoods = null;
      target.tvAddAddress = null;
      target.rbSimi = null;
      target.rbGongkai = null;
      target.rgCheck = null;
      target.ivChoseVideoCover = null;
      target.mPopVideoLoadingFl = null;
      target.mPopVideoPercentTv = null;
      target.mTvHint = null;

      // Dropping the target last keeps the dialog from being held by this unbinder.
      this.target = null;
    }
  }
}

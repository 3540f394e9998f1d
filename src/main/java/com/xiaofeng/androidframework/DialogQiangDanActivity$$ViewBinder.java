/*
 * Butter Knife binding for DialogQiangDanActivity. bind creates a ViewUnbinder, whose constructor
 * looks up each required view in source, stores six of them into the activity's fields and
 * attaches debounced click listeners to three views, all forwarding to target.onClick. unbind
 * reverses this by clearing those fields and listeners, so the activity must not use the bound
 * fields afterwards.
 */
package com.xiaofeng.androidframework;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class DialogQiangDanActivity$$ViewBinder<T extends DialogQiangDanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the three clickable views so unbind can detach their listeners.
   */
  protected static class ViewUnbinder<T extends DialogQiangDanActivity> implements Unbinder {
    protected T target;

    private View ivChangeView;

    private View rtvNextView;

    private View rtvQiangdanView;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent from the layout; the description string
      // names the field and method in that error.
      view = finder.findRequiredView(source, R.id.iv_change, "field 'iv_change' and method 'onClick'");
      target.iv_change = finder.castView(view, R.id.iv_change, "field 'iv_change'");
      ivChangeView = view;
      // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double
      // tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_titlevalue = finder.findRequiredViewAsType(source, R.id.tv_titlevalue, "field 'tv_titlevalue'", TextView.class);
      target.tv_beizhuvalue = finder.findRequiredViewAsType(source, R.id.tv_beizhuvalue, "field 'tv_beizhuvalue'", TextView.class);
      target.tv_timevalue = finder.findRequiredViewAsType(source, R.id.tv_timevalue, "field 'tv_timevalue'", TextView.class);
      view = finder.findRequiredView(source, R.id.rtv_next, "field 'rtv_next' and method 'onClick'");
      target.rtv_next = finder.castView(view, R.id.rtv_next, "field 'rtv_next'");
      rtvNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_contactvalue = finder.findRequiredViewAsType(source, R.id.tv_contactvalue, "field 'tv_contactvalue'", TextView.class);
      // rtv_qiangdan only gets a click listener; no field in the activity receives this view.
      view = finder.findRequiredView(source, R.id.rtv_qiangdan, "method 'onClick'");
      rtvQiangdanView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_change = null;
      target.tv_titlevalue = null;
      target.tv_beizhuvalue = null;
      target.tv_timevalue = null;
      target.rtv_next = null;
      target.tv_contactvalue = null;

      // Listeners are removed before the view references are dropped, so these views stop calling
      // into the activity.
      ivChangeView.setOnClickListener(null);
      ivChangeView = null;
      rtvNextView.setOnClickListener(null);
      rtvNextView = null;
      rtvQiangdanView.setOnClickListener(null);
      rtvQiangdanView = null;

      this.target = null;
    }
  }
}

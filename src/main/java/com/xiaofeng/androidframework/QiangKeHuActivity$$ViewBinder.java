/*
 * Binds the views of a QiangKeHuActivity to its fields and routes clicks on three of them to its
 * onClick, then undoes all of it on unbind. bind creates a Binding; the Binding constructor looks
 * each view up by id in source, stores it on the activity, and for iv_change, back and rl_qiangdan
 * also keeps its own reference and attaches a click listener. unbind clears the activity fields,
 * detaches those listeners and drops the target, so it may be called once per Binding.
 */
package com.xiaofeng.androidframework;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class QiangKeHuActivity$$ViewBinder<T extends QiangKeHuActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  /**
   * Holds the target and the three clickable views so unbind can detach the same listeners that
   * the constructor attached.
   */
  protected static class Binding<T extends QiangKeHuActivity> implements Unbinder {
    protected T target;

    private View viewIvChange;

    private View viewBack;

    private View viewRlQiangdan;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The "required" lookups fail if the id is missing from source; the description string names
      // the field in that failure.
      target.btn_qiangdan = finder.findRequiredViewAsType(source, R.id.btn_qiangdan, "field 'btn_qiangdan'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_change, "field 'iv_change' and method 'onClick'");
      target.iv_change = finder.castView(view, R.id.iv_change, "field 'iv_change'");
      viewIvChange = view;
      // The debouncing listener forwards to target.onClick, so the activity's switch on view id
      // decides what each click does.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
      target.back = finder.castView(view, R.id.back, "field 'back'");
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_titlevalue = finder.findRequiredViewAsType(source, R.id.tv_titlevalue, "field 'tv_titlevalue'", TextView.class);
      target.tv_beizhuvalue = finder.findRequiredViewAsType(source, R.id.tv_beizhuvalue, "field 'tv_beizhuvalue'", TextView.class);
      target.tv_timevalue = finder.findRequiredViewAsType(source, R.id.tv_timevalue, "field 'tv_timevalue'", TextView.class);
      target.tv_contactvalue = finder.findRequiredViewAsType(source, R.id.tv_contactvalue, "field 'tv_contactvalue'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_qiangdan, "field 'rl_qiangdan' and method 'onClick'");
      target.rl_qiangdan = finder.castView(view, R.id.rl_qiangdan, "field 'rl_qiangdan'");
      viewRlQiangdan = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // The first unbind nulls this.target at its end, so a second call hits the null check and
      // throws instead of touching cleared views.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_qiangdan = null;
      target.iv_change = null;
      target.back = null;
      target.tv_titlevalue = null;
      target.tv_beizhuvalue = null;
      target.tv_timevalue = null;
      target.tv_contactvalue = null;
      target.rl_qiangdan = null;

      // Listeners are removed here because the views may outlive the binding and would otherwise
      // keep calling onClick on a finished activity.
      viewIvChange.setOnClickListener(null);
      viewIvChange = null;
      viewBack.setOnClickListener(null);
      viewBack = null;
      viewRlQiangdan.setOnClickListener(null);
      viewRlQiangdan = null;

      this.target = null;
    }
  }
}

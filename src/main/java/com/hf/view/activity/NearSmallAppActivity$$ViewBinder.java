/*
 * Binds NearSmallAppActivity's back arrow, title text, tag layout and list to its fields and
 * attaches a debouncing click listener to each one, all forwarding to the activity's onClick. The
 * unbinder keeps each clicked view so unbind can clear the listeners as well as null the
 * activity's fields. unbind can run only once.
 */
package com.hf.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hf.widget.TagLayout;
import com.xiaofeng.androidframework.R;

public class NearSmallAppActivity$$ViewBinder<T extends com.hf.view.activity.NearSmallAppActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new NearSmallAppUnbinder<>(target, finder, source);
  }

  protected static class NearSmallAppUnbinder<T extends com.hf.view.activity.NearSmallAppActivity> implements
      Unbinder {
    protected T target;

    private View backView;

    private View titleView;

    private View tagsView;

    private View listView;

    /**
     * All binding happens in the constructor. A missing id makes findRequiredView throw with the
     * field's description, and castView casts the view to the field's declared type: TextView,
     * TagLayout or RecyclerView.
     */
    protected NearSmallAppUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
      target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_tiele_text, "field 'mTvTieleText' and method 'onClick'");
      target.mTvTieleText = finder.castView(view, R.id.tv_tiele_text, "field 'mTvTieleText'");
      titleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tl_tags, "field 'mTlTags' and method 'onClick'");
      target.mTlTags = finder.castView(view, R.id.tl_tags, "field 'mTlTags'");
      tagsView = view;
      // These listeners receive taps on the tag layout and list views as a whole. The activity's
      // onClick has no action for either.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_small_app, "field 'mRlSmallApp' and method 'onClick'");
      target.mRlSmallApp = finder.castView(view, R.id.rl_small_app, "field 'mRlSmallApp'");
      listView = view;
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
      // target is nulled at the end of the first unbind, so a repeat call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvBack = null;
      target.mTvTieleText = null;
      target.mTlTags = null;
      target.mRlSmallApp = null;

      // Listeners are cleared before the references are dropped, because after this the unbinder
      // can no longer reach the views.
      backView.setOnClickListener(null);
      backView = null;
      titleView.setOnClickListener(null);
      titleView = null;
      tagsView.setOnClickListener(null);
      tagsView = null;
      listView.setOnClickListener(null);
      listView = null;

      this.target = null;
    }
  }
}

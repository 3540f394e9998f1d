/*
 * Binds GoodsMainActivity's back arrow, title text, right button and content frame to its fields
 * with Butter Knife, and sends taps on the arrow and the right button to the activity's onClick.
 * bind builds an unbinder that does all lookups at once, and unbind reverses them.
 */
package com.hf.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

public class GoodsMainActivity$$ViewBinder<T extends com.hf.view.activity.GoodsMainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GoodsMainUnbinder<>(target, finder, source);
  }

  protected static class GoodsMainUnbinder<T extends com.hf.view.activity.GoodsMainActivity> implements
      Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the listener set here. The activity's own field is nulled
     * separately.
     */
    private View backView;

    private View rightBtnView;

    protected GoodsMainUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is not in the layout. The string names the field and
      // method in that error.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
      target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
      backView = view;
      // Butter Knife's debouncing listener drops a tap that comes in before the previous one has
      // been handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mTvTieleText = finder.findRequiredViewAsType(source, R.id.tv_tiele_text, "field 'mTvTieleText'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_right_btn, "field 'mIvRightBtn' and method 'onClick'");
      target.mIvRightBtn = finder.castView(view, R.id.iv_right_btn, "field 'mIvRightBtn'");
      rightBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mFlMain = finder.findRequiredViewAsType(source, R.id.fl_main, "field 'mFlMain'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvBack = null;
      target.mTvTieleText = null;
      target.mIvRightBtn = null;
      target.mFlMain = null;

      backView.setOnClickListener(null);
      backView = null;
      rightBtnView.setOnClickListener(null);
      rightBtnView = null;

      this.target = null;
    }
  }
}

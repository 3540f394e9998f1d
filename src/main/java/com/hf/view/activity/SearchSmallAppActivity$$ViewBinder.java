/*
 * Connects a SearchSmallAppActivity to its layout. bind creates a ViewUnbinder whose constructor
 * finds nine views through the Finder, casts each into the matching activity field and gives each
 * a click listener that forwards to the activity's onClick. The unbinder also keeps its own
 * reference to every view it wires. Later, unbind uses those references to null the activity
 * fields, detach each listener and drop the references. A binding can be unbound only once.
 */
package com.hf.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * T may be any subclass of the activity, since the binding needs only the nine fields and onClick.
 */
public class SearchSmallAppActivity$$ViewBinder<T extends SearchSmallAppActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All the work happens in the ViewUnbinder constructor, so every field is set when this
    // returns. A missing or wrongly typed view throws before anything is returned.
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends SearchSmallAppActivity> implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the binding as already cleared.
     */
    protected T target;

    /**
     * Each of these fields mirrors one activity field, so unbind can still reach the view after
     * the activity's own field has been nulled.
     */
    private View backView;

    private View titleTextView;

    private View searchSmallAppView;

    private View icon1View;

    private View icon2View;

    private View icon3View;

    private View icon4View;

    private View smallAppView;

    private View smallAppsView;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws an error naming this description if the id is absent from the
      // layout. castView does the same if the view is not an ImageView, so layout ids and field
      // types must stay in step.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
      target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
      backView = view;
      // The debouncing listener ignores further clicks until the main thread has run again after
      // the first one, so a quick double tap does not call onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Each listener passes the clicked view itself, so onClick can tell the nine sources
          // apart only by view.getId().
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_tiele_text, "field 'mTvTieleText' and method 'onClick'");
      target.mTvTieleText = (TextView) finder.castView(view, R.id.tv_tiele_text, "field 'mTvTieleText'");
      titleTextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_search_small_app, "field 'mLlSearchSmallApp' and method 'onClick'");
      target.mLlSearchSmallApp = (LinearLayout) finder.castView(view, R.id.ll_search_small_app, "field 'mLlSearchSmallApp'");
      searchSmallAppView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_icon1, "field 'mIvIcon1' and method 'onClick'");
      target.mIvIcon1 = (ImageView) finder.castView(view, R.id.iv_icon1, "field 'mIvIcon1'");
      icon1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_icon2, "field 'mIvIcon2' and method 'onClick'");
      target.mIvIcon2 = (ImageView) finder.castView(view, R.id.iv_icon2, "field 'mIvIcon2'");
      icon2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_icon3, "field 'mIvIcon3' and method 'onClick'");
      target.mIvIcon3 = (ImageView) finder.castView(view, R.id.iv_icon3, "field 'mIvIcon3'");
      icon3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_icon4, "field 'mIvIcon4' and method 'onClick'");
      target.mIvIcon4 = (ImageView) finder.castView(view, R.id.iv_icon4, "field 'mIvIcon4'");
      icon4View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_small_apps, "field 'mRlSmallApps' and method 'onClick'");
      target.mRlSmallApps = (RelativeLayout) finder.castView(view, R.id.rl_small_apps, "field 'mRlSmallApps'");
      smallAppsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The list view also gets a plain click listener, but onClick has no case for this id, so
      // such a click falls through the switch without effect.
      view = finder.findRequiredView(source, R.id.rl_small_app, "field 'mRlSmallApp' and method 'onClick'");
      target.mRlSmallApp = (SwipeRecyclerView) finder.castView(view, R.id.rl_small_app, "field 'mRlSmallApp'");
      smallAppView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws instead of dereferencing the view
      // fields below, which would be null by then.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvBack = null;
      target.mTvTieleText = null;
      target.mLlSearchSmallApp = null;
      target.mIvIcon1 = null;
      target.mIvIcon2 = null;
      target.mIvIcon3 = null;
      target.mIvIcon4 = null;
      target.mRlSmallApps = null;
      target.mRlSmallApp = null;

      // Detaching each listener drops the anonymous listener's hold on target, so the views no
      // longer keep the activity reachable.
      backView.setOnClickListener(null);
      backView = null;
      titleTextView.setOnClickListener(null);
      titleTextView = null;
      searchSmallAppView.setOnClickListener(null);
      searchSmallAppView = null;
      icon1View.setOnClickListener(null);
      icon1View = null;
      icon2View.setOnClickListener(null);
      icon2View = null;
      icon3View.setOnClickListener(null);
      icon3View = null;
      icon4View.setOnClickListener(null);
      icon4View = null;
      smallAppsView.setOnClickListener(null);
      smallAppsView = null;
      smallAppView.setOnClickListener(null);
      smallAppView = null;

      this.target = null;
    }
  }
}

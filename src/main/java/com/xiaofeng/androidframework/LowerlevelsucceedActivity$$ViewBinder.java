/*
 * Binds LowerlevelsucceedActivity's three views by ID. Each view is stored in its target field and
 * given a debouncing click listener that forwards to target.onClick. The Binding object keeps the
 * views so unbind can detach the listeners and null the fields. Unbinding a second time throws.
 */
package com.xiaofeng.androidframework;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class LowerlevelsucceedActivity$$ViewBinder<T extends LowerlevelsucceedActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // A new Binding is created for each bind call, and it does all the lookups in its constructor.
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends LowerlevelsucceedActivity> implements Unbinder {
    protected T target;

    /**
     * These references exist only so unbind can remove the listeners after the target fields have
     * been cleared.
     */
    private View phoneView;

    private View messageView;

    private View confirmView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the layout lacks the ID, and the description string names the
      // field and method in that error.
      view = finder.findRequiredView(source, R.id.iv_phone, "field 'iv_phone' and method 'onClick'");
      target.iv_phone = finder.castView(view, R.id.iv_phone, "field 'iv_phone'");
      phoneView = view;
      // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so one tap
      // reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'onClick'");
      target.iv_message = finder.castView(view, R.id.iv_message, "field 'iv_message'");
      messageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_maketrue, "field 'btn_maketrue' and method 'onClick'");
      target.btn_maketrue = finder.castView(view, R.id.btn_maketrue, "field 'btn_maketrue'");
      confirmView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // target doubles as the "still bound" marker. It is nulled at the end, so a second unbind
      // hits this exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_phone = null;
      target.iv_message = null;
      target.btn_maketrue = null;

      phoneView.setOnClickListener(null);
      phoneView = null;
      messageView.setOnClickListener(null);
      messageView = null;
      confirmView.setOnClickListener(null);
      confirmView = null;

      this.target = null;
    }
  }
}

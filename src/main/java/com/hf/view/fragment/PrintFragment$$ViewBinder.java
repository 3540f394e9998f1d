/*
 * Binds thirteen views of a PrintFragment's layout to its fields and forwards a click on each of
 * them to the fragment's onClick, then undoes both on unbind. bind creates a PrintFragmentUnbinder
 * whose constructor does every lookup at once. It assigns each view to the fragment field and also
 * keeps it in a private field of its own. unbind clears the fragment fields, detaches the click
 * listeners through those private fields and drops the target, so it can succeed only once per
 * bind. An id missing from the source makes construction fail before any later field is set.
 */
package com.hf.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaofeng.androidframework.R;

/**
 * Holds no state of its own, so one instance can serve every bind call for PrintFragment and its
 * subclasses.
 */
public class PrintFragment$$ViewBinder<T extends PrintFragment> implements ViewBinder<T> {

  /**
   * Each call builds a fresh unbinder, so the returned object, not this binder, owns the
   * references for that particular view tree.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new PrintFragmentUnbinder<T>(target, finder, source);
  }

  protected static class PrintFragmentUnbinder<T extends PrintFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its marker that the bindings
     * were already cleared.
     */
    protected T target;

    /**
     * Kept so unbind can still remove the click listener after the fragment's mTvIndentCode has
     * been nulled; each of the other private View fields does the same for its own id.
     */
    private View indentCodeView;

    private View reasonView;

    private View personView;

    private View storeView;

    private View dateView;

    private View goodsView;

    private View totalCountView;

    private View totalPriceView;

    private View printTimeView;

    private View locationView;

    private View phoneNumView;

    private View contentView;

    private View printButtonView;

    /**
     * Each block repeats the same four steps: find the required view in source, cast it into the
     * fragment field, keep it here, and attach a listener forwarding to target.onClick. The
     * description strings appear only in the error raised when a view is missing or of the wrong
     * type.
     */
    protected PrintFragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.tv_indent_code, "field 'mTvIndentCode' and method 'onClick'");
      // castView checks the view against TextView, so a layout using another widget type for this
      // id fails at bind time rather than on first use.
      target.mTvIndentCode = (TextView)finder.castView(view, R.id.tv_indent_code, "field 'mTvIndentCode'");
      indentCodeView = view;
      // The debouncing listener filters rapid repeat clicks before calling doClick, and the
      // anonymous class captures the constructor's target parameter to forward the click.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_reason, "field 'mTvReason' and method 'onClick'");
      target.mTvReason = (TextView)finder.castView(view, R.id.tv_reason, "field 'mTvReason'");
      reasonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_person, "field 'mTvPerson' and method 'onClick'");
      target.mTvPerson = (TextView)finder.castView(view, R.id.tv_person, "field 'mTvPerson'");
      personView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_store, "field 'mTvStore' and method 'onClick'");
      target.mTvStore = (TextView)finder.castView(view, R.id.tv_store, "field 'mTvStore'");
      storeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
      target.mTvDate = (TextView)finder.castView(view, R.id.tv_date, "field 'mTvDate'");
      dateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Same pattern, but the cast is to RecyclerView to match the type of PrintFragment.mRlGoods.
      view = finder.findRequiredView(source, R.id.rl_goods, "field 'mRlGoods' and method 'onClick'");
      target.mRlGoods = (RecyclerView)finder.castView(view, R.id.rl_goods, "field 'mRlGoods'");
      goodsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_total_count, "field 'mTvTotalCount' and method 'onClick'");
      target.mTvTotalCount = (TextView)finder.castView(view, R.id.tv_total_count, "field 'mTvTotalCount'");
      totalCountView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_total_price, "field 'mTvTotalPrice' and method 'onClick'");
      target.mTvTotalPrice = (TextView)finder.castView(view, R.id.tv_total_price, "field 'mTvTotalPrice'");
      totalPriceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_print_time, "field 'mTvPrintTime' and method 'onClick'");
      target.mTvPrintTime = (TextView)finder.castView(view, R.id.tv_print_time, "field 'mTvPrintTime'");
      printTimeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation' and method 'onClick'");
      target.mTvLocation = (TextView)finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
      locationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'mTvPhoneNum' and method 'onClick'");
      target.mTvPhoneNum = (TextView)finder.castView(view, R.id.tv_phone_num, "field 'mTvPhoneNum'");
      phoneNumView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Cast to ScrollView to match mSvContent.
      view = finder.findRequiredView(source, R.id.sv_content, "field 'mSvContent' and method 'onClick'");
      target.mSvContent = (ScrollView)finder.castView(view, R.id.sv_content, "field 'mSvContent'");
      contentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The print button is the only one of these ids that PrintFragment.onClick acts on; clicks
      // on the others reach it and match no case.
      view = finder.findRequiredView(source, R.id.btn_print, "field 'mBtnPrint' and method 'onClick'");
      target.mBtnPrint = (Button)finder.castView(view, R.id.btn_print, "field 'mBtnPrint'");
      printButtonView = view;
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
      // A second unbind call lands here, since the last step below sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fragment fields are nulled first so the fragment keeps no reference into the view tree
      // being torn down.
      target.mTvIndentCode = null;
      target.mTvReason = null;
      target.mTvPerson = null;
      target.mTvStore = null;
      target.mTvDate = null;
      target.mRlGoods = null;
      target.mTvTotalCount = null;
      target.mTvTotalPrice = null;
      target.mTvPrintTime = null;
      target.mTvLocation = null;
      target.mTvPhoneNum = null;
      target.mSvContent = null;
      target.mBtnPrint = null;

      // Listeners are removed through the private copies because the fragment fields were just
      // cleared. Each anonymous listener holds the target, so leaving it on the view would keep
      // the fragment reachable from the view.
      indentCodeView.setOnClickListener(null);
      indentCodeView = null;
      reasonView.setOnClickListener(null);
      reasonView = null;
      personView.setOnClickListener(null);
      personView = null;
      storeView.setOnClickListener(null);
      storeView = null;
      dateView.setOnClickListener(null);
      dateView = null;
      goodsView.setOnClickListener(null);
      goodsView = null;
      totalCountView.setOnClickListener(null);
      totalCountView = null;
      totalPriceView.setOnClickListener(null);
      totalPriceView = null;
      printTimeView.setOnClickListener(null);
      printTimeView = null;
      locationView.setOnClickListener(null);
      locationView = null;
      phoneNumView.setOnClickListener(null);
      phoneNumView = null;
      contentView.setOnClickListener(null);
      contentView = null;
      printButtonView.setOnClickListener(null);
      printButtonView = null;

      // Clearing target last marks this unbinder as used; it is the value the null check above
      // tests.
      this.target = null;
    }
  }
}

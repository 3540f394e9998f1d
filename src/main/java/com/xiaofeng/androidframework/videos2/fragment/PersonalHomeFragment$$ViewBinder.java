/*
 * Connects the profile fragment's view fields to the views in its inflated layout through
 * ButterKnife's ViewBinder contract. bind creates a Binding, and the Binding's constructor finds
 * each required view by its resource id in source and assigns it to the matching field of the
 * target fragment. unbind sets those same twenty fields to null and releases the target. The
 * fragment's fields are filled only while a Binding is live, and a Binding can be unbound only
 * once.
 */
package com.xiaofeng.androidframework.videos2.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.widget.CircleImageView;
import com.xiaofeng.widget.IconFontTextView;

/**
 * The generic bound on T gives the binder direct access to the fragment's package-private fields,
 * so the fields need no setters.
 */
public class PersonalHomeFragment$$ViewBinder<T extends com.xiaofeng.androidframework.videos2.fragment.PersonalHomeFragment> extends Object implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All view lookups happen eagerly inside the Binding constructor, so the fields are filled
        // when bind returns; the returned Binding is the handle the caller later uses to clear
        // them.
        return new Binding<T>(target, finder, source);
    }

    protected static class Binding<T extends com.xiaofeng.androidframework.videos2.fragment.PersonalHomeFragment> extends Object implements Unbinder {
        /**
         * The target is non-null from construction until unbind; a null value marks the binding as
         * already cleared.
         */
        protected T target;

        protected Binding(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails if the id is absent from source or the view is not of
            // the given class, and the quoted field name appears in that error message; because
            // the lookups run in order, a failure on an earlier field leaves the later fields
            // unset.
            target.ivBg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
            target.ivHead = finder.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
            target.rlDropdown = finder.findRequiredViewAsType(source, R.id.rl_dropdown, "field 'rlDropdown'", RelativeLayout.class);
            target.llFocus = finder.findRequiredViewAsType(source, R.id.ll_focus, "field 'llFocus'", LinearLayout.class);
            target.llFans = finder.findRequiredViewAsType(source, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
            target.ivReturn = finder.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.tvFocus = finder.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
            target.ivMore = finder.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", IconFontTextView.class);
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            target.tabLayout = finder.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", XTabLayout.class);
            target.appBarLayout = finder.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
            target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
            target.tvNickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
            target.tvSign = finder.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
            target.tvGetLikeCount = finder.findRequiredViewAsType(source, R.id.tv_getlike_count, "field 'tvGetLikeCount'", TextView.class);
            target.tvFocusCount = finder.findRequiredViewAsType(source, R.id.tv_focus_count, "field 'tvFocusCount'", TextView.class);
            target.tvFansCount = finder.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
            target.tvAddfocus = finder.findRequiredViewAsType(source, R.id.tv_addfocus, "field 'tvAddfocus'", TextView.class);
            target.tvAccount = finder.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call reaches this check with a null target and throws instead of
            // silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // The fields cleared here are exactly the fields set in the constructor, so the
            // fragment keeps no references to the discarded view hierarchy.
            target.ivBg = null;
            target.ivHead = null;
            target.rlDropdown = null;
            target.llFocus = null;
            target.llFans = null;
            target.ivReturn = null;
            target.tvTitle = null;
            target.tvFocus = null;
            target.ivMore = null;
            target.toolbar = null;
            target.tabLayout = null;
            target.appBarLayout = null;
            target.viewPager = null;
            target.tvNickname = null;
            target.tvSign = null;
            target.tvGetLikeCount = null;
            target.tvFocusCount = null;
            target.tvFansCount = null;
            target.tvAddfocus = null;
            target.tvAccount = null;

            // Dropping the target reference makes this Binding single-use, and the check above
            // depends on it.
            this.target = null;
        }
    }
}

/*
 * Binds the fields of VideoFragment to views found in an inflated layout, and clears them again.
 * bind hands back a FieldUnbinder whose constructor looks up every view through the Finder. Each
 * lookup is required and cast to the field's declared type, so a missing or wrongly typed view
 * fails at bind time with a message naming the field. unbind nulls the same fields and then drops
 * its own reference to the target, so the unbinder can be used only once.
 */
package com.xiaofeng.androidframework.videos2.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.airbnb.lottie.LottieAnimationView;
import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.widget.EmptyControlVideo;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The caller must keep this unbinder and call unbind when the views go away; the fragment
        // keeps its view fields until then.
        return new FieldUnbinder<>(target, finder, source);
    }

    protected static class FieldUnbinder<T extends VideoFragment> implements Unbinder {
        protected T target;

        /**
         * The target is stored first so that unbind can reach it later. If a lookup below throws,
         * the fields assigned before it stay set and no unbinder is returned.
         */
        protected FieldUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // The quoted text only labels the field in the error thrown when the id is missing or
            // the view has another type; it does not affect the lookup.
            target.txvVideo = finder.findRequiredViewAsType(source, R.id.txv_video, "field 'txvVideo'", EmptyControlVideo.class);
            target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
            target.cl_product_show = finder.findRequiredViewAsType(source, R.id.cl_product_show, "field 'cl_product_show'", ConstraintLayout.class);
            target.product_iv_pic = finder.findRequiredViewAsType(source, R.id.product_iv_pic, "field 'product_iv_pic'", ImageView.class);
            target.iv_shopping_cart = finder.findRequiredViewAsType(source, R.id.iv_shopping_cart, "field 'iv_shopping_cart'", ImageView.class);
            target.iv_pack_up = finder.findRequiredViewAsType(source, R.id.iv_pack_up, "field 'iv_pack_up'", ImageView.class);
            target.product_tv_name = finder.findRequiredViewAsType(source, R.id.product_tv_name, "field 'product_tv_name'", TextView.class);
            target.product_tv_info = finder.findRequiredViewAsType(source, R.id.product_tv_info, "field 'product_tv_info'", TextView.class);
            target.rtv_show_more = finder.findRequiredViewAsType(source, R.id.rtv_show_more, "field 'rtv_show_more'", RTextView.class);
            target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
            target.mTvMessage = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
            target.mClTitle = finder.findRequiredViewAsType(source, R.id.cl_title, "field 'mClTitle'", ConstraintLayout.class);
            target.mLlRightBtn = finder.findRequiredViewAsType(source, R.id.ll_right_btn, "field 'mLlRightBtn'", LinearLayout.class);
            target.rtv_dianzan = finder.findRequiredViewAsType(source, R.id.rtv_dianzan, "field 'rtv_dianzan'", TextView.class);
            target.rtv_pinglun = finder.findRequiredViewAsType(source, R.id.rtv_pinglun, "field 'rtv_pinglun'", RTextView.class);
            target.iv_avatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
            target.iv_zan = finder.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
            target.iv_guanzhu = finder.findRequiredViewAsType(source, R.id.iv_guanzhu, "field 'iv_guanzhu'", ImageView.class);
            target.rtv_fenxiang = finder.findRequiredViewAsType(source, R.id.rtv_fenxiang, "field 'rtv_fenxiang'", RTextView.class);
            // The field name and the layout id differ here: animationView is bound to lottie_anim,
            // so a rename must update both this line and the matching null-out in unbind.
            target.animationView = finder.findRequiredViewAsType(source, R.id.lottie_anim, "field 'animationView'", LottieAnimationView.class);
            target.mPopVideoLoadingFl = finder.findRequiredViewAsType(source, R.id.pop_video_loading_fl, "field 'mPopVideoLoadingFl'", FrameLayout.class);
            target.mPopVideoPercentTv = finder.findRequiredViewAsType(source, R.id.pop_video_percent_tv, "field 'mPopVideoPercentTv'", TextView.class);
            target.mTvHint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        }

        @Override
        public void unbind() {
            // A null target means this unbinder has already run, so a second call throws
            // IllegalStateException instead of silently doing nothing.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Every field set in the constructor is cleared here, so a field added there must be
            // added here as well or its view stays referenced after unbind.
            target.txvVideo = null;
            target.mTvName = null;
            target.cl_product_show = null;
            target.product_iv_pic = null;
            target.iv_shopping_cart = null;
            target.iv_pack_up = null;
            target.product_tv_name = null;
            target.product_tv_info = null;
            target.rtv_show_more = null;
            target.mTvTime = null;
            target.mTvMessage = null;
            target.mClTitle = null;
            target.mLlRightBtn = null;
            target.rtv_dianzan = null;
            target.rtv_pinglun = null;
            target.iv_avatar = null;
            target.iv_zan = null;
            target.iv_guanzhu = null;
            target.rtv_fenxiang = null;
            target.animationView = null;
            target.mPopVideoLoadingFl = null;
            target.mPopVideoPercentTv = null;
            target.mTvHint = null;
            // Clearing the reference last is what marks the unbinder spent for the check at the
            // top.
            this.target = null;
        }
    }
}

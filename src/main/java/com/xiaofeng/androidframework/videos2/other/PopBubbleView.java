/*
 * Shows a bottom popup with eight bubble choices over an Activity and reports the chosen index, 0
 * to 7, to a listener. The constructor inflates the layout, binds the click handler and builds the
 * PopupWindow, and show then anchors it at the bottom of the activity's decor view. A tap on a row
 * calls the listener, then dismisses the popup, and the dismiss listener sets the window alpha
 * back to 1. context must be an Activity because show and setWindowAlpha cast it.
 */
package com.xiaofeng.androidframework.videos2.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaofeng.androidframework.R;

public class PopBubbleView{

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Public and may be null; a tap still dismisses the popup without any callback.
     */
    public BubbleSelectListener listener;

    public interface BubbleSelectListener{
        void onBubbleSelected(int index);
    }

    public PopBubbleView(Context context) {
        this.context = context;
        initView();
    }


    public void dismiss(){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Alpha applies to the whole activity window, so a value below 1 dims everything behind the
     * popup until DismissListener restores 1.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }

    public void setListener(BubbleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on every dismissal, whether from a row tap, an outside touch or dismiss().
     */
    class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    public void initView(){
        // On a repeat call the old popup is dismissed before it is replaced. The constructor's
        // first call skips this because contentView is still null.
        if(contentView != null){
            popupWindow.dismiss();
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_bubble_view,null);
        // Connects the eight rows to onViewClicked through the generated binder; the returned
        // unbinder is not kept.
        ButterKnife.bind(this,contentView);
        // Full width and content height; the final true makes the popup focusable so it can take
        // input and the back key.
        popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup dismisses it.
        final BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(new DismissListener());
        // Returning false leaves touches unconsumed, so the rows' click handling still receives
        // them.
        contentView.setOnTouchListener((v, event) -> {
            return false;
        });
    }

    public void show(){
        // Calls made while the popup is already showing do nothing, so it is never shown twice.
        if(popupWindow != null&&!popupWindow.isShowing()){
            View rootView = ((Activity)context).getWindow().getDecorView();
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM,0,0);
        }
    }

    @OnClick({R.id.ll_bubble_one,R.id.ll_bubble_two,R.id.ll_bubble_three,R.id.ll_bubble_four,R.id.ll_bubble_five,
    R.id.ll_bubble_six,R.id.ll_bubble_seven,R.id.ll_bubble_eight})
    public void onViewClicked(View view) {

        // Maps each row id to its index, from ll_bubble_one giving 0 up to ll_bubble_eight giving
        // 7; for example, a tap on ll_bubble_three reports 2 and then closes the popup.
        switch (view.getId()){
            case R.id.ll_bubble_one:
                if(listener != null){
                    listener.onBubbleSelected(0);
                }
                dismiss();
                break;
            case R.id.ll_bubble_two:
                if(listener != null){
                    listener.onBubbleSelected(1);
                }
                dismiss();
                break;
            case R.id.ll_bubble_three:
                if(listener != null){
                    listener.onBubbleSelected(2);
                }
                dismiss();
                break;
            case R.id.ll_bubble_four:
                if(listener != null){
                    listener.onBubbleSelected(3);
                }
                dismiss();
                break;
            case R.id.ll_bubble_five:
                if(listener != null){
                    listener.onBubbleSelected(4);
                }
                dismiss();
                break;
            case R.id.ll_bubble_six:
                if(listener != null){
                    listener.onBubbleSelected(5);
                }
                dismiss();
                break;
            case R.id.ll_bubble_seven:
                if(listener != null){
                    listener.onBubbleSelected(6);
                }
                dismiss();
                break;
            case R.id.ll_bubble_eight:
                if(listener != null){
                    listener.onBubbleSelected(7);
                }
                dismiss();
                break;
            // An unknown id returns without a callback and leaves the popup open.
            default:
                return;
        }
    }

}

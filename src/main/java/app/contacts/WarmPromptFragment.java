/*
 * Shows a title-less dialog with a tappable privacy-policy link in its text and agree and disagree
 * buttons. Agreeing works only while the warmPrompt isFirst preference is still true, which is its
 * default. It then stores false, posts the string "skip" on the default EventBus and dismisses.
 * Once the flag is false, tapping agree does nothing. Disagreeing calls ActivityCollector.exitApp
 * and then dismisses.
 */
package app.contacts;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.tools.MyUrlSpan;

import app.log.PrefUtil;
import app.activity.ActivityCollector;

import org.greenrobot.eventbus.EventBus;

public class WarmPromptFragment extends DialogFragment {

    private TextView policyText;
    private TextView agreeButton;
    private TextView disagreeButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        // Set in onCreate because a DialogFragment style must be in place before its dialog is
        // created.
        setStyle(STYLE_NO_TITLE, R.style.WarmDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_warm_prompt, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getContext();
        policyText = (TextView) view.findViewById(R.id.wb_page);
        disagreeButton = (TextView) view.findViewById(R.id.tv_disagree);
        agreeButton = (TextView) view.findViewById(R.id.tv_agree);
        SpannableString spannable = new SpannableString(getResources().getString(R.string.warm_prompt_tip));
        String url = "http://www.platform.example/page/WFJClient/privacyPolicy/pric.html";
        // Links characters 29 to 33 of warm_prompt_tip (end exclusive). The offsets must match the
        // link text in that resource, and a string shorter than 34 characters makes setSpan throw.
        spannable.setSpan(new MyUrlSpan(url), 29, 34, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes the span respond to taps; the transparent highlight hides the
        // colour normally drawn on the pressed link.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setHighlightColor(Color.TRANSPARENT);
        policyText.setText(spannable);
        agreeButton.setOnClickListener(v -> {
            boolean isFirst = PrefUtil.getBoolean("warmPrompt", "isFirst", true);
            if (isFirst) {
                PrefUtil.putValue(getContext(), "warmPrompt", "isFirst", false);
                EventBus.getDefault().post("skip");
                dismiss();
            }
        });
        disagreeButton.setOnClickListener(v -> {
            ActivityCollector.exitApp();
            dismiss();
        });
    }

}

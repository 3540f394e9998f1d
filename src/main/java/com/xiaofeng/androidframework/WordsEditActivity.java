/*
 * Shows a list of words handed in through the launching intent as newline-separated text in one
 * editor, and on the bottom button's tap splits the edited text back into lines and returns them
 * to the caller as a JSON array. onCreate first fills the editor, then installs the click
 * listener. All view lookups go through findCachedView, which memoizes them in viewCache.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ruffian.library.RTextView;
import com.xiaofeng.utils.StringUtils;

import app.log.Logger2;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class WordsEditActivity extends BaseActivity {
    /**
     * Maps a view id to its view and is created lazily on the first lookup; a null lookup result
     * is stored but looked up again next time, since get returns null.
     */
    private HashMap viewCache;

    /**
     * Finishes without calling setResult, so the caller gets none of the extras the bottom button
     * would send.
     */
    public final void backClose(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        finish();
    }

    /** Looks up a view by id, caching the result. */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words_edit);
        TextView mTipsTV = (TextView) findCachedView(R.id.tv_top_title);
        Intrinsics.checkExpressionValueIsNotNull(mTipsTV, "tv_top_title");
        mTipsTV.setText("编辑文本");

        // Join the passed words into the editor, one per line
        List<String> list = getIntent().getStringArrayListExtra("wordList");
        IntRange range;
        if (list != null) {
            range = CollectionsKt.getIndices((Collection) list);
        } else {
            range = null;
        }
        // With no "wordList" extra the range is null and this check throws, so the launching
        // intent must always carry the list.
        Intrinsics.checkNotNull(range);
        int i = range.getFirst();
        int j = range.getLast();
        // An empty list gives the range 0..-1, so the loop is skipped and the editor stays empty.
        if (i <= j) {
            while (true) {
                String word = list.get(i);
                // Each pass rereads the editor and appends the next word after a newline, e.g.
                // ["a","b","c"] gives "a", then "a\nb", then "a\nb\nc".
                if (i != 0) {
                    EditText editText = (EditText) findCachedView(R.id.word_edit);
                    Intrinsics.checkExpressionValueIsNotNull(editText, "word_edit");
                    word = editText.getText().toString() + "\n" + word;
                }
                EditText editText2 = (EditText) findCachedView(R.id.word_edit);
                editText2.setText(word);
                if (i == j)
                    break;
                i++;
            }
        }
        ((RTextView) findCachedView(R.id.rtv_bottom)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                EditText editText = (EditText) findCachedView(R.id.word_edit);
                Intrinsics.checkExpressionValueIsNotNull(editText, "word_edit");

                // The split below assumes the encoded text carries each newline as %0A; each piece
                // is decoded back before it is stored.
                String backWord = StringUtils.toURLEncoder(editText.getText().toString());
                Intrinsics.checkExpressionValueIsNotNull(backWord, "backWord");

                // Split the edited text into lines on the encoded newline
                List list = StringsKt.split(backWord, new String[]{"%0A"}, false, 0);
                JSONArray jsonArray = new JSONArray();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Map<String, Object> params = new JSONObject();
                    params.put("words", StringUtils.toURLDecode((String) list.get(i)));
                    jsonArray.add(params);
                }

                Logger2.logError(jsonArray.toJSONString());

                // The caller receives result code 327 with the JSON under "wordsJson" and the
                // "url" extra echoed from the launching intent.
                setResult(327, new Intent().putExtra("wordsJson", jsonArray.toJSONString()).putExtra("url", getIntent().getStringExtra("url")));
                finish();
            }
        });
    }
}

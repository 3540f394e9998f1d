/*
 * Handles the reply to an image-recognition request made for a WebFragment. The progress dialog is
 * dismissed first on both success and failure. On success the code branches on type. For ZhuTi it
 * copies the result box (width, top, left, height) plus the image URL into a JSON object and
 * passes it to the page's getImg JavaScript function. For WenZi it collects the recognized text
 * lines and opens WordsEditActivity for a result with request code 327. Any other type does
 * nothing after the dismissal.
 */
package app.contacts;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.WordsEditActivity;
import com.xiaofeng.tools.CustomProgress;

import app.http.ApiClient;
import app.log.Logger2;

import java.util.ArrayList;

class RecognizeCallback extends ApiClient.ResultCallback<String> {
    final WebFragment host;
    final CustomProgress progress;
    final String type;
    final String imageUrl;

    RecognizeCallback(WebFragment host, CustomProgress progress, String type, String imageurl) {
        this.host = host;
        this.progress = progress;
        this.type = type;
        this.imageUrl = imageurl;
    }

    @Override
    public void onFail(String msg) {
        progress.dismiss();
        Logger2.logError("图片识别出错,请重新上传");
        ToastUtils.show("图片识别出错,请重新上传");
    }

    @Override
    public void onSuccess(String result) {
        progress.dismiss();
        // An empty or null body shows the empty-result toast and stops before any parsing.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.show("识别为空");
            return;
        }
        Logger2.logError(result);
        if ("ZhuTi".equals(type)) {
            // A reply without a result object takes the same empty-result path as an empty body.
            JSONObject data = JSON.parseObject(result).getJSONObject("result");
            if (data == null) {
                ToastUtils.show("识别为空");
                return;
            }
            String width = data.getString("width");
            String top = data.getString("top");
            String left = data.getString("left");
            String height = data.getString("height");

            JSONObject jo = new JSONObject();
            jo.put("width", width);
            jo.put("top", top);
            jo.put("left", left);
            jo.put("height", height);
            jo.put("imgUrl", imageUrl);
            Logger2.logError(jo.toJSONString());
            // The object is serialized to a JSON string and then serialized again, so the script
            // receives a quoted string literal, for example getImg("{\"width\":...}"), not an
            // object literal.
            String imgArg = JSON.toJSONString(jo.toJSONString());
            // post queues the evaluation on the WebView's UI thread; the empty value callback
            // discards whatever getImg returns.
            host.webViewHolder.mWebView.post(() -> host.webViewHolder.mWebView.evaluateJavascript("javascript:getImg(" + imgArg + ")", value -> {

            }));

        } else if ("WenZi".equals(type)) {
            JSONObject jo = JSON.parseObject(result);
            JSONArray wordList = jo.getJSONArray("words_result");
            if (wordList == null) {
                ToastUtils.show("识别为空");
                return;
            }
            // WordsEditActivity reads the lines as a string list
            ArrayList<String> lines = new ArrayList<>();
            // Each entry's words field becomes one line, in response order; an entry without that
            // field adds null.
            for (int i = 0; i < wordList.size(); i++) {
                lines.add(wordList.getJSONObject(i).getString("words"));
            }
            host.startActivityForResult(new Intent(host.getContext(), WordsEditActivity.class)
                    .putStringArrayListExtra("wordList", lines).putExtra("url", imageUrl), 327);
        }
    }
}

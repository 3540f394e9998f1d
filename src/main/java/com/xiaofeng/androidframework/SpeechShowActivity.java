/*
 * Creates one recognizer for the screen's life and starts listening at once for free-form speech
 * in Chinese (zh-CN). The first final candidate becomes the result and closes the screen. An error
 * or an empty result only changes the status text. Tapping that text calls listen again on the
 * same recognizer, which is destroyed in onDestroy.
 */
package com.xiaofeng.androidframework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Listens once through the platform speech recognizer and returns the words as the "message"
 * extra with RESULT_OK. Back returns RESULT_CANCELED; an error (no recognizer, nothing heard)
 * asks to tap the note to listen again.
 */
public class SpeechShowActivity extends Activity implements RecognitionListener {
    private SpeechRecognizer recognizer;
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_show);
        stateText = findViewById(R.id.tv_speech_state);
        // Cancel finishes without setResult, so the caller sees RESULT_CANCELED.
        findViewById(R.id.btn_speech_cancel).setOnClickListener(v -> finish());
        recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizer.setRecognitionListener(this);
        // The status text doubles as the retry control.
        stateText.setOnClickListener(v -> listen());
        listen();
    }

    private void listen() {
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN"));
        stateText.setText(R.string.speech_listening);
    }

    @Override
    public void onResults(Bundle results) {
        // Candidates come ordered by confidence, best first, and only index 0 is used.
        ArrayList<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (words == null || words.isEmpty()) {
            stateText.setText(R.string.speech_failed);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("message", words.get(0)));
        finish();
    }

    @Override
    public void onError(int error) {
        // The error code is not examined; every kind of failure shows the same text.
        stateText.setText(R.string.speech_failed);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        ArrayList<String> words = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (words != null && !words.isEmpty()) {
            // Shows the best partial guess in place of the status text whenever the recognizer
            // sends one.
            stateText.setText(words.get(0));
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer so it does not outlive the activity.
        if (recognizer != null) {
            recognizer.destroy();
        }
        super.onDestroy();
    }
}

package voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * Voice input for the parcel screens: listens once through the device's speech recogniser
 * (android.speech.SpeechRecognizer) and hands the text to a VoiceCallback. The app bundles no
 * speech engine of its own; where the device has no recognition service, start() reports that
 * through onError and nothing else happens.
 */
public class VoiceInputHelper {

    private final Context context;
    /** Phone and code fields: only the digits of what was said are kept. */
    private final boolean numberOnly;
    private VoiceCallback callback;
    private SpeechRecognizer recognizer;
    private boolean listening;

    public VoiceInputHelper(Context context, boolean numberOnly) {
        this.context = context;
        this.numberOnly = numberOnly;
    }

    public void setCallback(VoiceCallback callback) {
        this.callback = callback;
    }

    /** Starts listening and reports to callback (which also becomes the helper's callback). */
    public void start(VoiceCallback callback) {
        setCallback(callback);
        start();
    }

    public void start() {
        if (listening) {
            return;
        }
        if (context == null || !SpeechRecognizer.isRecognitionAvailable(context)) {
            if (callback != null) {
                callback.onError("本机不支持语音输入");
                callback.onEnd();
            }
            return;
        }
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(new Listener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        listening = true;
        recognizer.startListening(intent);
        if (callback != null) {
            callback.onStart();
        }
    }

    /** Stops listening; what was heard so far is still delivered. */
    public void reset() {
        if (recognizer != null && listening) {
            recognizer.stopListening();
        }
        listening = false;
    }

    /** Stops listening and drops what was heard. */
    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
        listening = false;
    }

    /** Frees the recogniser; the helper can start again later. */
    public void release() {
        cancel();
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        callback = null;
    }

    private String clean(String text) {
        if (text == null) {
            return "";
        }
        if (!numberOnly) {
            return text.trim();
        }
        StringBuilder digits = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    private void finish() {
        listening = false;
        if (callback != null) {
            callback.onEnd();
        }
    }

    private final class Listener implements RecognitionListener {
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
        public void onError(int error) {
            if (callback != null) {
                callback.onError(error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT
                        ? "没有听清，请再说一遍" : "语音识别失败");
            }
            finish();
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results == null ? null
                    : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (callback != null) {
                if (texts == null || texts.isEmpty()) {
                    callback.onError("没有听清，请再说一遍");
                } else {
                    callback.onResult(clean(texts.get(0)));
                }
            }
            finish();
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}

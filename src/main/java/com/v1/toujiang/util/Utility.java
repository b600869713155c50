/*
 * Static helpers around text input, dialogs and small system lookups. Emoji filtering runs as an
 * InputFilter, so each insertion is cleaned before it lands, while AddTextWatcher trims after the
 * edit, using Utils.calculateLength for its half-width counting. getDuration parses seconds and
 * hands milliseconds to Utils.millisToString. createDialog delegates to createMyDialog with a
 * fixed layout, and callers still show the dialog themselves.
 */
package com.v1.toujiang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.widgets.MyDialog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Text input helpers, dialogs, durations and small file and network checks.
 */
public class Utility {

    private static final String TAG = "Utility";

    /**
     * Length allowed by AddTextWatcher, counted by Utils.calculateLength.
     */
    private static final int TEXT_MAX_LENGTH = 140;

    /**
     * A missing connectivity service or no active network both count as offline; only a connected
     * active network returns true.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A code point counts as emoji if it lies in any of these ranges. The surrogate range only
     * matches an unpaired surrogate, since codePointAt joins a valid pair into one supplementary
     * code point.
     */
    private static boolean isEmojiCharacter(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF);
    }

    /**
     * Steps by code point and advances by charCount, so a surrogate pair is tested and dropped as
     * one unit instead of being split.
     */
    private static String removeEmoji(CharSequence source) {
        StringBuilder sb = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            int cp = Character.codePointAt(source, i);
            if (!isEmojiCharacter(cp)) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /**
     * Filters that drop emoji from typed or pasted text.
     */
    public static InputFilter[] GetEmojiFilter() {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted slice from start to end is cleaned; text already in dest is
                // left alone.
                CharSequence part = source.subSequence(start, end);
                String cleaned = removeEmoji(part);
                // Removal can only shorten the slice, so equal lengths mean nothing was dropped.
                // Returning null keeps the input as typed, spans included, while a returned String
                // carries no spans.
                if (cleaned.length() == part.length()) {
                    return null;
                }
                return cleaned;
            }
        };
        return new InputFilter[]{emojiFilter};
    }

    /**
     * Keeps the text within TEXT_MAX_LENGTH words as counted by Utils.calculateLength, cutting
     * what goes past it.
     */
    public static void AddTextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Utils.calculateLength(s) <= TEXT_MAX_LENGTH) {
                    return;
                }
                // Shrinks the end one char at a time until the prefix fits. With 281 ASCII
                // characters the length is 140.5, rounded to 141, so end stops at 280. The delete
                // fires this watcher again, and that pass returns at the check above.
                int end = s.length();
                while (end > 0 && Utils.calculateLength(s.subSequence(0, end)) > TEXT_MAX_LENGTH) {
                    end--;
                }
                s.delete(end, s.length());
                editText.setSelection(s.length());
            }
        });
    }

    /**
     * Colours every occurrence of word in text and shows the result in the view.
     */
    public static void ChangeTextViewPartWordsTextColor(TextView textView, String text, int color, String word) {
        if (text == null) {
            textView.setText("");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // An empty word is skipped because indexOf("") matches at the start index and the loop
        // would never advance.
        if (!TextUtils.isEmpty(word)) {
            int index = text.indexOf(word);
            while (index >= 0) {
                // Each match needs its own span object, since setting an already attached span
                // again only moves it. The search resumes after the match, so matches never
                // overlap: word "aa" in "aaa" colours only the first two.
                builder.setSpan(new ForegroundColorSpan(color), index, index + word.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(word, index + word.length());
            }
        }
        textView.setText(builder);
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on. Text that is not a number comes back
     * unchanged; null gives "00:00".
     */
    public static String getDuration(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "00:00";
        }
        long total;
        try {
            // Decimals are truncated: " 125.9" trims and parses to 125, giving 125000 ms and
            // "02:05".
            total = (long) Double.parseDouble(seconds.trim());
        } catch (NumberFormatException e) {
            return seconds;
        }
        return Utils.millisToString(total * 1000);
    }

    /**
     * A confirm dialog whose layout holds tv_dialog_content, tv_dialog_cancel and tv_dialog_ok.
     * It is not shown yet.
     */
    public static MyDialog createDialog(Context context, int theme) {
        return createMyDialog(context, theme, R.layout.dialog_content_cancel_ok);
    }

    /**
     * A dialog with the given layout as content. It is not shown yet.
     */
    public static MyDialog createMyDialog(Context context, int theme, int layoutId) {
        MyDialog dialog = new MyDialog(context, theme);
        dialog.setContentView(layoutId);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Reads a text file from the app's files folder; "" when it is missing.
     */
    public static String ReadTxtFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            // A missing file throws FileNotFoundException, an IOException, which is logged and
            // leaves the builder empty.
            FileInputStream in = context.openFileInput(fileName);
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            boolean first = true;
            // readLine strips line endings, so lines are rejoined with '\n' only between them: a
            // trailing newline is lost and "\r\n" becomes "\n".
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    sb.append('\n');
                }
                sb.append(line);
                first = false;
            }
        } catch (IOException e) {
            // Any read error returns whatever lines were read before it.
            Logger.i(TAG, "ReadTxtFile " + fileName + ": " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.e(TAG, "ReadTxtFile close " + e.getMessage());
                }
            }
        }
        return sb.toString();
    }
}

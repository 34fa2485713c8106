/*
 * Replaces bracketed emoji codes in text with image spans. getFileText must run first to fill the
 * shared table that maps codes to drawable names; until then getExpressionString finds no names
 * and returns the text without spans. Each match is looked up in the table, its name is resolved
 * to a drawable id in the app's package, and that drawable is drawn 20 dp square over the code's
 * characters.
 */
package org.melsatia.com.utils.widget.newface;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.melsatia.com.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoji codes such as "[微笑]" in chat text into images. The table is the asset "emoji",
 * one "code,drawable name" a line.
 */
public class FaceConversionUtil {

    private static final FaceConversionUtil instance = new FaceConversionUtil();
    /**
     * Matches a bracket pair with no bracket inside it. "[微笑]" matches whole, and in "[[a]]" only
     * the inner "[a]" matches.
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

    private final Map<String, String> faces = new HashMap<>();

    public static FaceConversionUtil getInstace() {
        return instance;
    }

    /** Loads the emoji table. */
    public void getFileText(Context context) {
        Map<String, String> table = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines that split into anything other than exactly two parts are skipped, such as
                // blank lines or entries with an extra comma. A repeated code keeps the name from
                // its last line.
                String[] parts = line.trim().split(",");
                if (parts.length == 2) {
                    table.put(parts[0], parts[1]);
                }
            }
        } catch (IOException e) {
            L.e("FaceConversionUtil", e.toString());
        }
        // The new table is built separately and swapped in under the lock, so a reader sees either
        // the whole old table or the whole new one. After a read error, the table holds the lines
        // read before the error.
        synchronized (faces) {
            faces.clear();
            faces.putAll(table);
        }
    }

    /** The text with every known emoji code shown as its image. */
    public SpannableString getExpressionString(Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = CODE.matcher(spannable);
        while (matcher.find()) {
            String name;
            synchronized (faces) {
                name = faces.get(matcher.group());
            }
            // getIdentifier returns 0 for an unknown name, so a code with no drawable stays as
            // plain text.
            int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, id);
            // Converts 20 dp to pixels. For example, a density of 2.0 gives a 40 px square.
            int size = (int) (context.getResources().getDisplayMetrics().density * 20);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}

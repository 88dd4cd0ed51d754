/*
 * Applies a colour string kept in SharedPreferences to a TextView, using the given default string
 * when the key is absent.
 */
package util.theme.view.text;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.TextView;

public class TextColors {

    /**
     * Sets the text colour from the colour string stored under key, or defaultColor. A malformed
     * stored string makes Color.parseColor throw IllegalArgumentException.
     */
    public static void setFromPrefs(SharedPreferences prefs, String key, String defaultColor, TextView textView) {
        textView.setTextColor(Color.parseColor(prefs.getString(key, defaultColor)));
    }
}

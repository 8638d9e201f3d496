/*
 * Remembers in SharedPreferences whether the user agreed to the privacy notice.
 */
package lib.privacy;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyStore {

    public SharedPreferences preferences;

    public PrivacyStore(Context context) {
        preferences = context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    /**
     * A new object is built on each call. Every instance opens the same "privacy" preferences
     * file, so an agreement stored through one instance is read by the others.
     */
    public static PrivacyStore getInstance(Context context) {
        return new PrivacyStore(context);
    }

    public boolean isAgreed() {
        // When nothing has been stored yet, the user counts as not having agreed.
        return preferences.getBoolean("agreed", false);
    }

    public void setAgreed(boolean agreed) {
        // apply writes to disk in the background. The new value is visible at once to isAgreed
        // through the same preferences.
        preferences.edit().putBoolean("agreed", agreed).apply();
    }
}

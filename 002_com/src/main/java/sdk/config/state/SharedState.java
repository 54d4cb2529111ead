/*
 * Holds one SharedPreferences file, opened once by init from the application context. setRedDot
 * writes the flag through apply and does nothing before init.
 */
package sdk.config.state;

import android.content.Context;
import android.content.SharedPreferences;

/** The record panel's saved state: red dot and position. */
public final class SharedState {
    public static SharedPreferences prefs;

    private SharedState() {}

    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("psr_float_state", Context.MODE_PRIVATE);
        }
    }

    public static void setRedDot(boolean shown) {
        if (prefs != null) {
            prefs.edit().putBoolean("is_open_red_dot", shown).apply();
        }
    }
}

/*
 * Converts density-independent pixels to screen pixels with the context's display density.
 */
package app.util;

import android.content.Context;

public class DimenUtil {

    public static float toPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

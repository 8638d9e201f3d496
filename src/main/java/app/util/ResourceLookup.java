/*
 * Finds resource ids by name in the context's own package, so SDK code needs no generated R class.
 * An unknown name gives 0.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceLookup {

    /**
     * Each lookup goes through Resources.getIdentifier with context.getPackageName(), so a name is
     * found only in the package the given context belongs to. An unknown name, or one of the wrong
     * type, yields 0 rather than an exception.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static Drawable getDrawable(Context context, String name) {
        // An unknown name gives id 0 here, and Resources.getDrawable throws
        // Resources.NotFoundException for 0. So unlike the id getters, this method throws instead
        // of returning 0.
        return context.getResources().getDrawable(getDrawableId(context, name), context.getTheme());
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }
}

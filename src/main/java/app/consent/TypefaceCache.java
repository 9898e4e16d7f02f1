/*
 * Keeps typefaces loaded from asset paths in a static Hashtable, so each font file is created once
 * per process and shared by every caller.
 */
package app.consent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class TypefaceCache {

    public static Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

    public static Typeface getTypeface(String name, Context context) {
        Typeface tface = typefaces.get(name);
        // Failures are not cached: null is returned and loading is retried on the next call. get
        // followed by put is not atomic, so two threads may each create the same font.
        if (tface == null) {
            try {
                tface = Typeface.createFromAsset(context.getAssets(), name);
                typefaces.put(name, tface);
            } catch (Exception e) {
                Log.e("demo_tmplt_old", "FontCache get name:" + name + " e:" + e, e);
                tface = null;
            }
        }
        return tface;
    }
}

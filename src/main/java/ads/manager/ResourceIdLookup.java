/*
 * Looks up a drawable resource ID by name in a given package, optionally dropping a trailing file
 * extension first.
 */
package ads.manager;

import android.content.Context;
import android.util.Log;

public class ResourceIdLookup {

    public static int getDrawableResourceId(Context context, String resName, String packageName, boolean cutExtension) {
        // Stays 0 for a null name, a name the package lacks, or a lookup that throws.
        int resId = 0;
        if (resName != null) {
            try {
                if (cutExtension) {
                    // Only the part after the last dot is cut, so "icon.big.png" becomes
                    // "icon.big"; a name without a dot is kept whole.
                    int extensionDot = resName.lastIndexOf('.');
                    if (extensionDot > -1) {
                        resName = resName.substring(0, extensionDot);
                    }
                }
                resId = context.getResources().getIdentifier(resName, "drawable", packageName);
            } catch (Exception e) {
                Log.e("demo_advar_old", "ex while getResourceId resType:drawable resName:" + resName + " e:" + e, e);
            }
        }
        return resId;
    }
}

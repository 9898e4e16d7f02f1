/*
 * Linkify transform filter that turns every matched URL into an empty string, whatever the match.
 */
package ads.manager;

import android.text.util.Linkify;

import java.util.regex.Matcher;

public final class BlankUrlTransformFilter implements Linkify.TransformFilter {
    @Override
    public String transformUrl(final Matcher match, String url) {
        return "";
    }
}

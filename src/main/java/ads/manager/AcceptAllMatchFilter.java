/*
 * Linkify match filter that accepts every match, so no candidate link is turned down.
 */
package ads.manager;

import android.text.util.Linkify;

public final class AcceptAllMatchFilter implements Linkify.MatchFilter {
    @Override
    public boolean acceptMatch(CharSequence s, int start, int end) {
        return true;
    }
}

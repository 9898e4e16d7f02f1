/*
 * Deferred action that buys a single level pack. It wraps the stored position in a one-element
 * list and passes that list, with the pack id, to the activity's purchase method.
 */
package app.ui.packs;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;

import java.util.ArrayList;
import java.util.List;

public class AddPackItemRunnable implements Runnable
{
    public final FTDSmi2LikeLevelPacksActivity activity;
    public final int position;
    public final String packId;
    
    public AddPackItemRunnable(final FTDSmi2LikeLevelPacksActivity activity, final int position, final String packId)
    {
        this.activity = activity;
        this.position = position;
        this.packId = packId;
    }
    
    @Override
    public void run()
    {
        List<Integer> packIds = new ArrayList<Integer>();
        // For example, position 4 yields the list [4].
        packIds.add (this.position);
        this.activity.purchaseLevelPacks (this.packId, packIds);
    }
}

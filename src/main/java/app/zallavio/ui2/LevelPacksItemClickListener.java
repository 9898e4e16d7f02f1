/*
 * Forwards item clicks from an AdapterView to ALevelPacksActivity.onLevelItemClick with the
 * clicked view and position, discarding the parent view and the row id.
 */
package app.zallavio.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.brirelin.template.zallavio.ALevelPacksActivity;

public class LevelPacksItemClickListener implements AdapterView.OnItemClickListener {
    
    public final ALevelPacksActivity activity;
    
    public LevelPacksItemClickListener(ALevelPacksActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onLevelItemClick(view, position);
    }
    
}

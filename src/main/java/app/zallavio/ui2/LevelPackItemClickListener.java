/*
 * Forwards item clicks from an AdapterView to ALevelPackActivity.onLevelItemClick with the clicked
 * view and position, discarding the parent view and the row id.
 */
package app.zallavio.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.brirelin.template.zallavio.ALevelPackActivity;

public class LevelPackItemClickListener implements AdapterView.OnItemClickListener {
    
    public final ALevelPackActivity activity;
    
    public LevelPackItemClickListener(ALevelPackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onLevelItemClick(view, position);
    }
    
}

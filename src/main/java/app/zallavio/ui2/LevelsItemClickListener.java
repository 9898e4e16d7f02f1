/*
 * Forwards item clicks from an AdapterView to ALevelsActivity.onLevelItemClick with the clicked
 * view and position, discarding the parent view and the row id.
 */
package app.zallavio.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.brirelin.template.zallavio.ALevelsActivity;

public class LevelsItemClickListener implements AdapterView.OnItemClickListener {
    
    public final ALevelsActivity activity;
    
    public LevelsItemClickListener(ALevelsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onLevelItemClick(view, position);
    }
    
}

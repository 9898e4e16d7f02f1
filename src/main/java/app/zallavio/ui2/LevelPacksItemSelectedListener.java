/*
 * Reacts to a filter selection in the level packs screen by storing the chosen
 * ALevelPackActivity.StarsCategory in the application, then notifying the adapter from
 * createAdapter.
 */
package app.zallavio.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.brirelin.template.zallavio.ALevelPacksActivity;
import com.brirelin.template.zallavio.ALevelPackActivity;

public class LevelPacksItemSelectedListener implements AdapterView.OnItemSelectedListener {
    
    public final ALevelPacksActivity activity;
    
    public LevelPacksItemSelectedListener(ALevelPacksActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes StarsCategory.values(), so entries must follow the enum's order; a
        // position past the last constant throws ArrayIndexOutOfBoundsException.
        activity.getSimpleApplication().setLevelPackFilterCategory(ALevelPackActivity.StarsCategory.values()[position]);
        activity.createAdapter().notifyDataSetChanged();
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
    
}

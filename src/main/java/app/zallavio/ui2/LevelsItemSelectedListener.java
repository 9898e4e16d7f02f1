/*
 * Reacts to a filter selection in the levels screen by storing the chosen
 * ALevelPackActivity.StarsCategory in the application, then notifying the adapter from
 * createAdapter.
 */
package app.zallavio.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.brirelin.template.zallavio.ALevelsActivity;
import com.brirelin.template.zallavio.ALevelPackActivity;

public class LevelsItemSelectedListener implements AdapterView.OnItemSelectedListener {
    
    public final ALevelsActivity activity;
    
    public LevelsItemSelectedListener(ALevelsActivity activity) {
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

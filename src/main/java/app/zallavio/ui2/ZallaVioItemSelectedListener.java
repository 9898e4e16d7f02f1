package app.zallavio.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.brirelin.template.zallavio.AZallaVioActivity;

public class ZallaVioItemSelectedListener implements AdapterView.OnItemSelectedListener {
    
    public final AZallaVioActivity activity;
    
    public ZallaVioItemSelectedListener(AZallaVioActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.getSimpleApplication().setZallaVioFilterCategory(AZallaVioActivity.StarsCategory.values()[position]);
        activity.createAdapter().notifyDataSetChanged();
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
    
}

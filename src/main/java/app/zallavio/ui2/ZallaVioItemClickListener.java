package app.zallavio.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.brirelin.template.zallavio.AZallaVioActivity;

public class ZallaVioItemClickListener implements AdapterView.OnItemClickListener {
    
    public final AZallaVioActivity activity;
    
    public ZallaVioItemClickListener(AZallaVioActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onLevelItemClick(view, position);
    }
    
}

/*
 * List adapter that shows each promoted app's name and description, with the same promo coin
 * reward on every row. A row reuses the recycled view when one is given and otherwise inflates the
 * promo_list_item layout.
 */
package app.ui.getcoins;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravaren.template.R;
import com.bravaren.template.TemplateApplication;

import java.util.List;

public class PromoAdapter extends BaseAdapter {

    /**
     * Must not be null, since getCount, getItem and getView read it directly.
     */
    public List<SelfPromoApp> promos;
    public Context context;

    public PromoAdapter(Context context, List<SelfPromoApp> promos) {
        this.promos = promos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return promos.size();
    }

    @Override
    public Object getItem(int position) {
        return promos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters from the list are not applied to
            // the row's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.promo_list_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.promoNameLabel);
        TextView description = (TextView) convertView.findViewById(R.id.promoDescriptionLabel);
        TextView price = (TextView) convertView.findViewById(R.id.promoGetLabel);
        name.setText(promos.get(position).name);
        description.setText(promos.get(position).description);
        // The reward comes from the application, not from the promo entry, so every row shows the
        // same number.
        price.setText(String.valueOf(TemplateApplication.instance.getPromoCoins()));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; PromoItemClickListener uses the
        // position instead.
        return 0;
    }
}

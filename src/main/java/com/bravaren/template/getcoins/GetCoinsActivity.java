/*
 * Shows a screen with an optional buy-coins button and a list of promoted apps. onCreate decides
 * once whether the button stays. onStart refills the list each time the screen becomes visible and
 * publishes it through the public coins field.
 */
package com.bravaren.template.getcoins;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ui.getcoins.OpenBuyCoinsListener;
import app.ui.getcoins.PromoItemClickListener;
import app.ui.getcoins.SelfPromoApp;
import app.ui.getcoins.PromoAdapter;

import com.bravaren.template.BaseActivity;
import com.bravaren.template.R;
import com.bravaren.template.TemplateApplication;

import java.util.List;

public class GetCoinsActivity extends BaseActivity {

    /**
     * Null until the first onStart, then replaced on every onStart.
     */
    public List<SelfPromoApp> coins;

    public static List<SelfPromoApp> getPromoApps(GetCoinsActivity activity){
        return activity.coins;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.get_coins_activity);

        final View buyCoinsButton = findViewById(R.id.buy_coins);

        boolean getCoinsEnabled = TemplateApplication.instance.isGetCoinsEnabled();
        // With the feature off, the button is removed from its parent rather than hidden, so it
        // takes no layout space and gets no listener.
        if (!getCoinsEnabled) {
            ViewGroup parent = (ViewGroup) buyCoinsButton.getParent();
            parent.removeView(buyCoinsButton);
        } else {
            buyCoinsButton.setOnClickListener(new OpenBuyCoinsListener(GetCoinsActivity.this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        ListView list = (ListView)findViewById(R.id.getCoinsList);
        // coins is assigned before the adapter and item listener are built, so getPromoApps
        // returns the same list they were given.
        coins = TemplateApplication.instance.getSelfPromoApps();
        list.setAdapter(new PromoAdapter(GetCoinsActivity.this, coins));
        list.setOnItemClickListener(new PromoItemClickListener(this));

    }

}

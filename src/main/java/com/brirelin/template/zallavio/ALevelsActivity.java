/*
 * Abstract levels screen that sets up the layout through initViews, fills the list with id list
 * from a new adapter, and sets up an optional filter spinner found under the id sortSpinner. The
 * spinner is enabled only when the purchase manager exists, and it is filled with stars categories
 * from that manager. Clicks and selections go to the levels listeners. Pending rewards are flushed
 * on resume, and on destroy the coins notifier is cleared when it is this activity.
 */
package com.brirelin.template.zallavio;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import app.jalbeno.StarsCategoryFilter;
import app.zallavio.ui2.ItemStore;
import app.zallavio.ui2.LevelsItemClickListener;
import app.zallavio.ui2.LevelsItemSelectedListener;

import com.brirelin.template.ASimpleApplication;

public abstract class ALevelsActivity extends AAbstractLevelListActivity {

  public Spinner starsSpinner;
  public ListView levelsList;

  public abstract void initViews();

  @Override
  public ASimpleApplication getSimpleApplication() {
    return (ASimpleApplication) this.getApplication();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initViews();

    levelsList = (ListView) findViewById(R.id.list);
    levelsList.setAdapter(createAdapter());

    // The spinner lookup uses sortSpinner, not starsSpinner as in the pack screens, yet it is
    // stored in the same starsSpinner field.
    starsSpinner = (Spinner) findViewById(R.id.sortSpinner);

    if (starsSpinner != null) {
      final ItemStore itemStore = getSimpleApplication().getPurchaseManager();
      if (itemStore != null) {
        final ArrayAdapter<ALevelPackActivity.StarsCategory> itemsAdapter = ((StarsCategoryFilter) itemStore).buildStarsAdapter();
        starsSpinner.setAdapter(itemsAdapter);
        // The start position comes from the level pack filter category, so this screen shares its
        // saved filter with the pack screens.
        starsSpinner.setSelection(getSimpleApplication().getLevelPackFilterCategory().getState());
        starsSpinner.setOnItemSelectedListener(new LevelsItemSelectedListener(this));
      } else {
        starsSpinner.setEnabled(false);
      }
    }

    levelsList.setOnItemClickListener( new LevelsItemClickListener(this));
  }

  @Override
  public void onResume() {
    super.onResume();
    getSimpleApplication().flushRewards();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (getSimpleApplication().getCoinsCountChangeNotifier() == this) {
      getSimpleApplication().setCoinsCountChangeNotifier(null);
    }
  }
}

/*
 * Abstract level packs screen that follows the same onCreate steps as the single pack screen: the
 * subclass sets up its views, the list with id list gets a new adapter, and an optional stars
 * spinner is filled from the purchase manager and set to the saved filter category. Unlike that
 * screen, it has no header step. Clicks and filter changes go to the level packs listeners.
 * Pending rewards are flushed on resume, and the coins notifier is cleared on destroy when it
 * points at this activity.
 */
package com.brirelin.template.zallavio;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.jalbeno.StarsCategoryFilter;
import app.zallavio.ui2.ItemStore;
import app.zallavio.ui2.LevelPacksItemClickListener;
import app.zallavio.ui2.LevelPacksItemSelectedListener;

import com.brirelin.template.ASimpleApplication;

public abstract class ALevelPacksActivity extends AAbstractLevelListActivity {

  public Spinner starsSpinner;
  public ListView levelPacksList;
  public TextView titleView;

  public abstract void initViews();

  @Override
  public ASimpleApplication getSimpleApplication() {
    return (ASimpleApplication) this.getApplication();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();

    levelPacksList = (ListView) findViewById(R.id.list);
    // createAdapter builds a new adapter, which the list keeps from here on.
    levelPacksList.setAdapter(createAdapter());

    titleView = (TextView) findViewById(R.id.title);

    starsSpinner = (Spinner) findViewById(R.id.starsSpinner);

    // When the layout has no spinner, the filter setup is skipped and only the list is wired.
    if (starsSpinner != null) {
      final ItemStore itemStore = getSimpleApplication().getPurchaseManager();
      if (itemStore != null) {
        // The purchase manager must also implement StarsCategoryFilter or this cast throws.
        final ArrayAdapter<ALevelPackActivity.StarsCategory> itemsAdapter = ((StarsCategoryFilter) itemStore).buildStarsAdapter();
        starsSpinner.setAdapter(itemsAdapter);
        starsSpinner.setSelection(getSimpleApplication().getLevelPackFilterCategory().getState());
        starsSpinner.setOnItemSelectedListener(new LevelPacksItemSelectedListener(this));
      } else {
        starsSpinner.setEnabled(false);
      }
    }

    levelPacksList.setOnItemClickListener(new LevelPacksItemClickListener(this));
  }

  @Override
  public void onResume() {
    super.onResume();
    getSimpleApplication().flushRewards();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The check leaves a notifier that belongs to another activity untouched.
    if (getSimpleApplication().getCoinsCountChangeNotifier() == this) {
      getSimpleApplication().setCoinsCountChangeNotifier(null);
    }
  }
}

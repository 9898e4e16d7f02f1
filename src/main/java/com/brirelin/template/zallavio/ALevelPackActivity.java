/*
 * Abstract list screen that builds its list, title and an optional stars filter spinner in
 * onCreate, then hands clicks and selections to listener objects. Subclasses supply the layout
 * setup, the header and the adapter. The spinner is filled from the purchase manager, which must
 * also be a StarsCategoryFilter, and it starts at the filter category saved in the application. On
 * resume pending rewards are flushed, and on destroy the activity clears the application's coins
 * notifier if that notifier is this activity. The nested StarsCategory enum defines the filter
 * choices that the spinner shows.
 */
package com.brirelin.template.zallavio;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.jalbeno.StarsCategoryFilter;
import app.zallavio.ui2.Identifiable;
import app.zallavio.ui2.ItemStore;
import app.zallavio.ui2.LevelPackItemClickListener;
import app.zallavio.ui2.LevelPackItemSelectedListener;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ASimpleApplication;

public abstract class ALevelPackActivity extends AAbstractLevelListActivity {

  public Spinner starsSpinner;
  public ListView listView;
  public TextView titleView;

  public abstract void initViews();

  public abstract void initHeader();

  @Override
  public ASimpleApplication getSimpleApplication() {
    return (ASimpleApplication) this.getApplication();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // findViewById only finds views in the layout already in place, so initViews has to run before
    // the lookups below.
    initViews();

    listView = (ListView) findViewById(R.id.zallaVioList);
    listView.setAdapter(createAdapter());

    titleView = (TextView) findViewById(R.id.title);
    // Runs after titleView is assigned, so the subclass header code can use it.
    initHeader();

    starsSpinner = (Spinner) findViewById(R.id.starsSpinner);

    // The spinner is optional in the layout; without it no filter is set up.
    if (starsSpinner != null) {
      final ItemStore itemStore = getSimpleApplication().getPurchaseManager();
      if (itemStore != null) {
        // The cast throws ClassCastException if the purchase manager is not also a
        // StarsCategoryFilter.
        final ArrayAdapter<StarsCategory> itemsAdapter = ((StarsCategoryFilter) itemStore).buildStarsAdapter();
        starsSpinner.setAdapter(itemsAdapter);
        // The saved category's getState value is used as the spinner position.
        starsSpinner.setSelection(getSimpleApplication().getLevelPackFilterCategory().getState());
        starsSpinner.setOnItemSelectedListener(new LevelPackItemSelectedListener(this));
      } else {
        // Without a store the spinner stays in the layout but cannot be used.
        starsSpinner.setEnabled(false);
      }
    }

    listView.setOnItemClickListener(new LevelPackItemClickListener(this));
  }

  @Override
  public void onResume() {
    super.onResume();
    getSimpleApplication().flushRewards();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Only clears the notifier when this activity is the one registered, so a notifier set by
    // another activity is kept.
    if (getSimpleApplication().getCoinsCountChangeNotifier() == this) {
      getSimpleApplication().setCoinsCountChangeNotifier(null);
    }
  }

  /**
   * Each choice has a numeric state, a string id and a label resource; the stars value is the
   * choice's index from 0 to 5, not a star count, so EQUALS_2_STARS has stars 4.
   */
  public enum StarsCategory implements Identifiable {
    ALL(0, "all", R.string.allstars),
    LESS_3_STARS(1, "less3stars", R.string.less3stars),
    EQUALS_0_STARS(2, "equals0stars", R.string.equals0stars),
    EQUALS_1_STARS(3, "equals1stars", R.string.equals1stars),
    EQUALS_2_STARS(4, "equals2stars", R.string.equals2stars),
    EQUALS_3_STARS(5, "equals3stars", R.string.equals3stars);

    public int stars;
    public int labelResId;
    public String key;

    StarsCategory(final int stars, final String key, final int labelResId) {
      this.stars = stars;
      this.key = key;
      this.labelResId = labelResId;
    }

    @Override
    public int getState() {
      return stars;
    }

    @Override
    public String getId() {
      return key;
    }

    @Override
    public String toString() {
      // Uses the static application instance to read the label; any exception, for example while
      // that instance is not yet set, yields "???".
      try {
        return TemplateApplication.instance.getResources().getString(labelResId);
      } catch (Exception e) {
        return "???";
      }
    }
  }
}

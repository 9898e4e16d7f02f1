/*
 * Filters level packs by the star count the application reports for each pack, and builds the
 * spinner adapter that lists every star category. ALL returns the input list itself, LESS_3_STARS
 * keeps packs under three stars, and each EQUALS category keeps packs with exactly that count.
 * Filtering removes items from a copy, so the caller's list is left unchanged.
 */
package app.jalbeno;

import static com.brirelin.template.zallavio.ALevelPackActivity.StarsCategory.EQUALS_0_STARS;
import static com.brirelin.template.zallavio.ALevelPackActivity.StarsCategory.EQUALS_1_STARS;
import static com.brirelin.template.zallavio.ALevelPackActivity.StarsCategory.EQUALS_2_STARS;
import static com.brirelin.template.zallavio.ALevelPackActivity.StarsCategory.EQUALS_3_STARS;
import static com.brirelin.template.zallavio.ALevelPackActivity.StarsCategory.LESS_3_STARS;

import android.util.Log;
import android.widget.ArrayAdapter;

import app.zallavio.ui2.Identifiable;
import app.zallavio.ui2.ItemStore;

import com.fensatix.finddiffssmi6.FTDApplication;
import com.bravaren.template.TemplateApplication;
import com.brirelin.template.zallavio.ALevelPackActivity;
import com.brirelin.template.zallavio.ALevelPackActivity.StarsCategory;
import com.brirelin.template.zallavio.storage.LevelPack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StarsCategoryFilter implements ItemStore<ALevelPackActivity.StarsCategory, LevelPack> {

    public final FTDApplication application;

    public StarsCategoryFilter(FTDApplication application) {
        this.application = application;
    }

    @Override
    public List<LevelPack> filterItems(Identifiable category, List<LevelPack> allItems) {
        // The cast throws ClassCastException for any other Identifiable type.
        ALevelPackActivity.StarsCategory currentCategory = (ALevelPackActivity.StarsCategory) category;
        if (currentCategory != StarsCategory.ALL) {
            List<LevelPack> filteredPacks;
            if (currentCategory == LESS_3_STARS) {
                // Items are dropped through Iterator.remove because removing from the list inside
                // a for-each would throw ConcurrentModificationException.
                filteredPacks = new ArrayList<LevelPack>(allItems);
                Iterator<LevelPack> i = filteredPacks.iterator();
                while (i.hasNext()) {
                    LevelPack pack = i.next();
                    // E.g. packs with 1, 3 and 2 stars leave the 1-star and 2-star packs.
                    if (application.getStarsForPack(pack) >= 3)
                        i.remove();
                }
                return filteredPacks;
            } else {
                // -1 stays as a marker when no EQUALS branch matches.
                int starsCount = -1;
                if (currentCategory == EQUALS_0_STARS)
                    starsCount = 0;
                else
                if (currentCategory == EQUALS_1_STARS)
                    starsCount = 1;
                else
                if (currentCategory == EQUALS_2_STARS)
                    starsCount = 2;
                else
                if (currentCategory == EQUALS_3_STARS)
                    starsCount = 3;

                if (starsCount != -1) {
                    filteredPacks = new ArrayList<LevelPack>(allItems);
                    Iterator<LevelPack> i = filteredPacks.iterator();
                    while (i.hasNext()) {
                        LevelPack pack = i.next();
                        // Exact match: with EQUALS_2_STARS, packs with 1, 2 and 3 stars leave only
                        // the 2-star pack.
                        if (application.getStarsForPack(pack) != starsCount)
                            i.remove();
                    }
                    return filteredPacks;
                } else {
                    // An unmatched category is logged and falls through to return every pack
                    // unfiltered.
                    Log.e("ftd6 log:", "while filter unknown currentCategory:" + currentCategory);
                }
            }
        }
        return allItems;
    }

	@Override
	public ArrayAdapter<ALevelPackActivity.StarsCategory> buildStarsAdapter() {
		// Uses the template application instance as context and lists categories in enum order;
		// the spinner shows each category through toString.
		ArrayAdapter<StarsCategory> spinnerStarsAdapter = new ArrayAdapter<StarsCategory>(TemplateApplication.instance,
				android.R.layout.simple_spinner_item, StarsCategory.values());
		spinnerStarsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return spinnerStarsAdapter;
	}
}

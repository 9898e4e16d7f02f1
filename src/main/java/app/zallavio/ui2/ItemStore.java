/*
 * Contract for filtering items by a category and building an ArrayAdapter of T items.
 */
package app.zallavio.ui2;

import android.widget.ArrayAdapter;

import java.util.List;

public interface ItemStore<T extends Identifiable, S> {
    public List<S> filterItems(Identifiable category, List<S> items);
    public ArrayAdapter<T> buildStarsAdapter();
}

/*
 * Holds puzzles in a list; getItem returns null for an index at or past the end instead of
 * throwing.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public class ItemList<T extends Puzzle> {
  public List<T> items = new ArrayList<T>();

  public T getItem(int index) {
    T item = null;
    if (index < items.size()) {
      item = items.get(index);
    }
    return item;
  }
}

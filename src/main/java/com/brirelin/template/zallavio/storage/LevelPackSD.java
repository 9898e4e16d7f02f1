/*
 * Holds a pack's saved data for each level as a list kept in insertion order, where the list
 * position is the level index. It can count finished levels, report progress through a level
 * storage's star ratio, and look up a level's saved data with a fallback default.
 */
package com.brirelin.template.zallavio.storage;

import app.zallavio.ui2.LevelStorage;


import java.util.ArrayList;
import java.util.List;

public class LevelPackSD<LSD extends ILevelSD> {
  public List<LSD> levelsSavedData = new ArrayList<LSD>();

  /**
   * A level counts only when it is downloaded and finished, so not downloaded entries are skipped
   * even if marked finished.
   */
  public int getFinnishedCount() {
    int completeLevels = 0;
    for (final LSD lsd : levelsSavedData) {
      if (!lsd.isNotDownloaded()) {
        if(lsd.isFinnished()) {
          completeLevels++;
        }
      }
    }
    return completeLevels;
  }

  /**
   * Compares the number of saved entries, not finished ones, so 10 entries with levelsCount 10
   * give true.
   */
  public boolean isCompleted(final int levelsCount){
    return levelsSavedData.size()>=levelsCount;
  }

  public float getProgress(final LevelStorage<LSD> levelsStorage) {
    return levelsStorage.computeStarRatio(levelsSavedData);
  }

  /**
   * An idx at or past the end returns lsdDefault; a negative idx throws IndexOutOfBoundsException.
   */
  public LSD getLevelSD(final int idx,final LSD lsdDefault){
    if(idx<levelsSavedData.size()){
      return levelsSavedData.get(idx);
    }else{
      return lsdDefault;
    }
  }

  public void addLevelSD(final LSD levelSD){
    levelsSavedData.add(levelSD);
  }

  /**
   * Returns the live list, so changes by callers affect this object.
   */
  public List<LSD> getLevelsSavedData() {
    return levelsSavedData;
  }

  public String toString() {
    final StringBuilder sb = new StringBuilder("LevelPackSD{levelsSavedData=");
    sb.append(levelsSavedData);
    sb.append('}');
    return sb.toString();
  }


}

/*
 * Pairs a level with its index, its saved data and an optional directory for level packs stored
 * outside the app. Finishing state and replay both go to the saved data object, which therefore
 * must not be null.
 */
package com.brirelin.template.zallavio.storage;

import app.dialog.LevelPuzzle;


import java.io.File;

/**
 * Joins a level with its saved data.
 */
public class Round<L extends ILevel, LSD extends ILevelSD> extends LevelPuzzle {
  public int idx;
  public L level;
  //if this is null, then level is inside app, otherwise is in external package
  public File levelPackDir;
  public LSD levelSD;

  public Round(final int idx, final L level, final File levelPackDir, final LSD levelSD) {
    this.idx = idx;
    this.level = level;
    this.levelPackDir = levelPackDir;
    this.levelSD = levelSD;
  }

  public int getIdx() {
    return idx;
  }

  public L getLevel() {
    return level;
  }

  public boolean isExternal() {
    // True only when a level pack directory was given; a null directory means the level is bundled
    // with the app.
    return this.levelPackDir != null;
  }

  public File getLevelPackDir() {
    return levelPackDir;
  }

  public LSD getLevelSD() {
    return levelSD;
  }

  /**
   * Throws NullPointerException when levelSD is null.
   */
  public boolean isFinished() {
    return this.levelSD.isFinnished();
  }

  @Override
  public void replay() {
    levelSD.replay();
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("Round{idx=");
    sb.append(idx);
    sb.append(", level=").append(level);
    sb.append(", levelPackDir=").append(levelPackDir);
    sb.append(", levelSD=").append(levelSD);
    sb.append('}');
    return sb.toString();
  }
}

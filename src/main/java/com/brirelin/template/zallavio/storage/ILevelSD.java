package com.brirelin.template.zallavio.storage;

/**
 * Saved progress of a level.
 */
public interface ILevelSD {
  boolean isFinnished();

  float getProgress();

  boolean isNotDownloaded();

  void replay();
}

package com.brirelin.template.zallavio.storage;

/**
 * Level data of a pack.
 */
public interface ILevel {
  /** Name of the level's picture. */
  String getBg();
}

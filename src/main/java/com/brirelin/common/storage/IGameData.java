package com.brirelin.common.storage;

/**
 * Game config delivered by the server inside GameVersion.
 */
public interface IGameData {
  boolean isInitial();

  void setLostValues(IGameData oldGameData);

  String getNewVerId();

  String getPrivacyUrl();
}

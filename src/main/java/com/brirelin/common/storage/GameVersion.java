/*
 * Carries the server, game and level-pack version numbers, a package id, a flag, promo messages
 * and game-specific data of type GD, set through public fields or setters. equals and hashCode
 * cover all seven fields, so isSame is value equality. toString prints every field, while info
 * reports only whether the list and the game data are null.
 */
package com.brirelin.common.storage;

import java.util.List;

public class GameVersion<GD extends IGameData> {

  public int serverVersion;
  public int gameVersion;
  public int levelPacksVersion;
  public String newPackageId;
  public boolean di = false;
  public List<PromoMessage> promoMessages;
  public GD gameData;

  public GD getGameData() {
    return gameData;
  }

  public int getGameVersion() {
    return gameVersion;
  }

  public int getLevelPacksVersion() {
    return levelPacksVersion;
  }

  public String getNewPackageId() {
    return newPackageId;
  }

  public List<PromoMessage> getPromoMessages() {
    return promoMessages;
  }

  public int getServerVersion() {
    return serverVersion;
  }

  public boolean isDi() {
    return di;
  }

  /**
   * Delegates to equals, so it also fails for any version of a different runtime class.
   */
  public boolean isSame(GameVersion version) {
    return equals(version);
  }

  public void setDi(boolean di) {
    this.di = di;
  }

  public void setGameData(GD gameData) {
    this.gameData = gameData;
  }

  public void setGameVersion(int gameVersion) {
    this.gameVersion = gameVersion;
  }

  public void setLevelPacksVersion(int levelPacksVersion) {
    this.levelPacksVersion = levelPacksVersion;
  }

  public void setNewPackageId(String newPackageId) {
    this.newPackageId = newPackageId;
  }

  public void setServerVersion(int serverVersion) {
    this.serverVersion = serverVersion;
  }

  @Override
  public String toString() {
    return new StringBuilder("GameVersion{").append("serverVersion=").append(serverVersion)
        .append(", gameVersion=").append(gameVersion).append(", levelPacksVersion=")
        .append(levelPacksVersion).append(", newPackageId='").append(newPackageId).append('\'')
        .append(", di=").append(di).append(", promoMessages=")
        .append(promoMessages).append(", gameData=")
        .append(gameData).append('}').toString();
  }

  /**
   * A compact form of toString that shows promoMessages and gameData only as "null" or "!null", so
   * its length does not grow with their contents.
   */
  public String info() {
    return new StringBuilder("GameVersion_info{").append("serverVersion=").append(serverVersion)
        .append(", gameVersion=").append(gameVersion).append(", levelPacksVersion=")
        .append(levelPacksVersion).append(", newPackageId='").append(newPackageId).append('\'')
        .append(", di=").append(di).append(", promoMessages=")
        .append(promoMessages == null ? "null" : "!null").append(", gameData=")
        .append(gameData == null ? "null" : "!null").append('}').toString();
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o)
      return true;
    // The exact class is compared rather than instanceof, which keeps equals symmetric between a
    // base instance and a subclass instance.
    if (o == null || getClass() != o.getClass())
      return false;

    final GameVersion that = (GameVersion) o;

    if (di != that.di)
      return false;
    if (gameVersion != that.gameVersion)
      return false;
    if (levelPacksVersion != that.levelPacksVersion)
      return false;
    if (serverVersion != that.serverVersion)
      return false;
    // The comparison treats two nulls as equal, and a null on only one side as unequal.
    if (newPackageId != null ? !newPackageId.equals(that.newPackageId)
        : that.newPackageId != null)
      return false;
    if (promoMessages != null ? !promoMessages.equals(that.promoMessages)
        : that.promoMessages != null)
      return false;
    // Game data comparison relies on GD's own equals.
    return gameData != null ? gameData.equals(that.gameData) : that.gameData == null;
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal versions hash the same; with
    // serverVersion 1, gameVersion 2 and every other field zero, false or null, the result is
    // 944761983.
    int result = serverVersion;
    result = 31 * result + gameVersion;
    result = 31 * result + levelPacksVersion;
    result = 31 * result + (newPackageId != null ? newPackageId.hashCode() : 0);
    result = 31 * result + (di ? 1 : 0);
    result = 31 * result + (promoMessages != null ? promoMessages.hashCode() : 0);
    result = 31 * result + (gameData != null ? gameData.hashCode() : 0);
    return result;
  }
}

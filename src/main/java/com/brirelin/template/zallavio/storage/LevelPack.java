/*
 * Plain data holder for one level pack's metadata, with public fields and getters. The
 * four-argument constructor sets only the id, index, star threshold and level count; every other
 * field keeps its default. isUnderConstruction is the only derived value: it reads the version.
 * toString writes most fields for logging.
 */
package com.brirelin.template.zallavio.storage;


import java.util.Map;

/**
 * Describes a level pack.
 */
public class LevelPack {
  public String id;
  public int idx;
  /**
   * Read back through getStarThreshold; the field keeps its own spelling.
   */
  public int starTreshold;
  public int levelCount;
  public int version;
  public String desc;
  public String category;
  public String restrict;
  /**
   * Held as a String, not a number, so any ordering by weight has to parse it.
   */
  public String weight;
  public String icon;
  public Map<String,String> title;
  public boolean embedded = false;
  public boolean deprecate = false;
  public boolean terminate = false;

  /**
   * Leaves every field at its default, so version is 0 and the pack counts as under construction
   * until version is set.
   */
  public LevelPack() {
  }

  /**
   * version is not set here, so a pack built this way reports isUnderConstruction true.
   */
  public LevelPack(String id, int idx, int starTreshold, int levelCount) {
    this.id = id;
    this.idx = idx;
    this.starTreshold = starTreshold;
    this.levelCount = levelCount;
  }

  public String getId() {
    return id;
  }

  /**
   * Any version below 1 counts: version 0, the default, gives true, and version 1 gives false.
   */
  public boolean isUnderConstruction(){
    return this.version < 1;
  }

  public int getIdx() {
    return idx;
  }

  public int getLevelCount() {
    return levelCount;
  }

  public int getStarThreshold() {
    return starTreshold;
  }

  public int getVersion() {
    return version;
  }

  public String getDesc() {
    return desc;
  }

  public String getCategory() {
    return category;
  }

  public String getRestrict() {
    return restrict;
  }

  public String getWeight() {
    return weight;
  }

  public String getIcon() {
    return icon;
  }

  public boolean isEmbedded() {
    return embedded;
  }

  public boolean isDeprecate() {
    return deprecate;
  }

  public boolean isTerminate() {
    return terminate;
  }

  public Map<String, String> getTitle() {
    return this.title;
  }

  @Override
  public String toString() {
    // idx is left out of this text.
    final StringBuilder sb = new StringBuilder("LevelPack{id='");
    sb.append(id).append('\'').append(", starTreshold=");
    sb.append(starTreshold);
    sb.append(", levelCount=").append(levelCount);
    sb.append(", version=").append(version);
    sb.append(", desc='");
    sb.append(desc).append('\'').append(", category='");
    sb.append(category).append('\'').append(", restrict='");
    sb.append(restrict).append('\'').append(", weight='");
    sb.append(weight).append('\'').append(", icon='");
    sb.append(icon).append('\'').append(", title=");
    sb.append(title);
    sb.append(", embedded=").append(embedded);
    sb.append(", deprecate=").append(deprecate);
    sb.append(", terminate=").append(terminate);
    sb.append('}');
    return sb.toString();
  }
}

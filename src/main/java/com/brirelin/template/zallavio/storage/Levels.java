/*
 * Generic container for a versioned list of levels, with getters, setters and a text form.
 */
package com.brirelin.template.zallavio.storage;


import java.util.List;

public class Levels<T extends ILevel> {
  /**
   * Plain int version; no code shown here checks it or compares it.
   */
  public int version;
  public List<T> levels;

  public int getVersion() {
    return version;
  }

  public void setVersion(final int version) {
    this.version = version;
  }

  public List<T> getLevels() {
    return levels;
  }

  public void setLevels(final List<T> levels) {
    this.levels = levels;
  }

  public String toString() {
    final StringBuilder sb = new StringBuilder("Levels{version=");
    sb.append(version);
    sb.append(", levels=").append(levels);
    sb.append('}');
    return sb.toString();
  }
}

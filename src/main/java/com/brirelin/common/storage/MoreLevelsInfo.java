/*
 * Holds a package id and a map of text strings, both read through getters and printed by toString.
 */
package com.brirelin.common.storage;

import java.util.Map;

public class MoreLevelsInfo {

  public String packageId;
  public Map<String, String> text;

  public String getPackageId() {
    return packageId;
  }

  public Map<String, String> getText() {
    return text;
  }

  @Override
  public String toString() {
    return new StringBuilder("MoreLevelsInfo{").append("packageId='").append(packageId).append('\'')
        .append("text='").append(text).append('\'').append('}').toString();
  }
}

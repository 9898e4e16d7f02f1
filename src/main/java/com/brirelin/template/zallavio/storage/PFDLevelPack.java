/*
 * Pack metadata that adds a package id and a map of condition descriptions to the base pack
 * fields. It can be found through the PFD lookups of the pack list.
 */
package com.brirelin.template.zallavio.storage;


import java.util.Map;

public class PFDLevelPack extends LevelPack {
  public String packageId;
  public Map<String,String> conditionDesc;

  public String getPackageId() {
    return packageId;
  }

  public void setPackageId(final String packageId) {
    this.packageId = packageId;
  }

  public Map<String, String> getConditionDesc() {
    return conditionDesc;
  }

  public void setConditionDesc(final Map<String, String> conditionDesc) {
    this.conditionDesc = conditionDesc;
  }

  /**
   * Writes the subclass fields first, then a space, then the base pack's text.
   */
  public String toString() {
    final StringBuilder sb = new StringBuilder("PFDLevelPack{packageId='");
    sb.append(packageId).append('\'').append(", conditionDesc=");
    sb.append(conditionDesc);
    sb.append('}');
    sb.append(" ");
    sb.append(super.toString());
    return sb.toString();
  }
}

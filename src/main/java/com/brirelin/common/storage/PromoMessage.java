/*
 * Holds one promotional message: the target package id, a map of text strings, a link, a color, a
 * weight and an AdPartLoc placement. equals and hashCode cover all six fields, with nulls matching
 * only nulls, so two GameVersion objects whose promo lists hold equal messages in the same order
 * compare as equal.
 */
package com.brirelin.common.storage;

import com.brirelin.common.ads.storage.v2.AdPartLoc;

import java.util.Map;

public class PromoMessage {

  public String packageId;
  public Map<String, String> text;
  public String link;
  public String color;
  public int weight;
  public AdPartLoc loc;

  public String getColor() {
    return color;
  }

  public String getLink() {
    return link;
  }

  public AdPartLoc getLoc() {
    return loc;
  }

  public String getPackageId() {
    return packageId;
  }

  public Map<String, String> getText() {
    return text;
  }

  public int getWeight() {
    return weight;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;

    final PromoMessage that = (PromoMessage) o;

    if (weight != that.weight)
      return false;
    if (color != null ? !color.equals(that.color) : that.color != null)
      return false;
    if (link != null ? !link.equals(that.link) : that.link != null)
      return false;
    if (packageId != null ? !packageId.equals(that.packageId) : that.packageId != null)
      return false;
    if (text != null ? !text.equals(that.text) : that.text != null)
      return false;
    // Placement comparison relies on AdPartLoc's own equals.
    return loc != null ? loc.equals(that.loc) : that.loc == null;
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal messages hash the same.
    int result = weight;
    result = 31 * result + (packageId != null ? packageId.hashCode() : 0);
    result = 31 * result + (text != null ? text.hashCode() : 0);
    result = 31 * result + (link != null ? link.hashCode() : 0);
    result = 31 * result + (color != null ? color.hashCode() : 0);
    result = 31 * result + (loc != null ? loc.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return new StringBuilder("PromoMessage{").append("weight=").append(weight).append(", packageId='")
        .append(packageId).append('\'').append(", text=").append(text).append(", link='")
        .append(link).append('\'').append(", color='").append(color).append('\'').append(", loc='")
        .append(loc).append('\'').append('}').toString();
  }

}

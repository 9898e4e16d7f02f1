/*
 * Holds two lists of pack metadata, main packs and PFD packs, with lookups by id. Either list may
 * be null, and each lookup and size method then treats it as empty.
 */
package com.brirelin.template.zallavio.storage;


import java.util.List;

/**
 * Class contains all level packs - main and PFD packs.
 */
public class LevelPacks {
  public List<LevelPack> levelPacks;
  public List<PFDLevelPack> pfdPacks;

  public LevelPacks() {
  }

  public LevelPacks(final List<LevelPack> levelPacks,final List<PFDLevelPack> pfdPacks) {
    this.levelPacks = levelPacks;
    this.pfdPacks = pfdPacks;
  }

  public List<LevelPack> getLevelPacks() {
    return levelPacks;
  }

  public void setLevelPacks(final List<LevelPack> levelPacks) {
    this.levelPacks = levelPacks;
  }

  public List<PFDLevelPack> getPfdPacks() {
    return pfdPacks;
  }

  public void setPfdPacks(final List<PFDLevelPack> pfdPacks) {
    this.pfdPacks = pfdPacks;
  }

  /**
   * Searches across main packs and PFD packs.
   */
  public LevelPack getAnyPack(final String lpkId){
    // The main packs are searched first, so if both lists hold the same id the main pack wins.
    final LevelPack pack = getPack(lpkId);
    if(pack!=null){
      return pack;
    }else{
      return getPFDPack(lpkId);
    }
  }

  public LevelPack getPack(final String lpkId){
    if(levelPacks==null){
      return null;
    }

    for (final LevelPack pack : levelPacks) {
      // Linear scan that returns the first match; a pack with a null id throws
      // NullPointerException here.
      if(pack.getId().equals(lpkId)){
        return pack;
      }
    }
    return null;
  }

  public PFDLevelPack getPFDPack(final String lpkId){
    if(pfdPacks==null){
      return null;
    }

    for (final PFDLevelPack pack : pfdPacks) {
      if(pack.getId().equals(lpkId)){
        return pack;
      }
    }
    return null;
  }

  /**
   * A null list counts as size 0.
   */
  public int size(){
    return levelPacks==null ? 0 : levelPacks.size();
  }

  public int pfdSize(){
    return pfdPacks==null ? 0 : pfdPacks.size();
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("LevelPacks{levelPacks=");
    sb.append(levelPacks);
    sb.append(", pfdPacks=").append(pfdPacks);
    sb.append('}');
    return sb.toString();
  }
}

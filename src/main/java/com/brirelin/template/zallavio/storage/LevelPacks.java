package com.brirelin.template.zallavio.storage;

import AdLog.Logger;

import java.util.List;

/**
 * Class contains all level packs - main and PFD packs.
 */
public class LevelPacks {
  public List<ZallaVio> levelPacks;
  public List<PFDZallaVio> pfdPacks;

  public LevelPacks() {
  }

  public LevelPacks(final List<ZallaVio> levelPacks,final List<PFDZallaVio> pfdPacks) {
    this.levelPacks = levelPacks;
    this.pfdPacks = pfdPacks;
  }

  public List<ZallaVio> getLevelPacks() {
    return levelPacks;
  }

  public void setLevelPacks(final List<ZallaVio> levelPacks) {
    this.levelPacks = levelPacks;
  }

  public List<PFDZallaVio> getPfdPacks() {
    return pfdPacks;
  }

  public void setPfdPacks(final List<PFDZallaVio> pfdPacks) {
    this.pfdPacks = pfdPacks;
  }

  /**
   * Searches across main packs and PFD packs.
   */
  public ZallaVio getAnyPack(final String lpkId){
    final ZallaVio pack = getPack(lpkId);
    if(pack!=null){
      return pack;
    }else{
      return getPFDPack(lpkId);
    }
  }

  public ZallaVio getPack(final String lpkId){
    if(levelPacks==null){
      return null;
    }

    for (final ZallaVio pack : levelPacks) {
      if(pack.getId().equals(lpkId)){
        return pack;
      }
    }
    return null;
  }

  public PFDZallaVio getPFDPack(final String lpkId){
    if(pfdPacks==null){
      return null;
    }

    for (final PFDZallaVio pack : pfdPacks) {
      if(pack.getId().equals(lpkId)){
        return pack;
      }
    }
    return null;
  }

  public int size(){
    return levelPacks==null ? 0 : levelPacks.size();
  }

  public int pfdSize(){
    return pfdPacks==null ? 0 : pfdPacks.size();
  }

  @Override
  public String toString() {
    final StringBuilder sb = Logger.newBuilder("LevelPacks{levelPacks=");
    sb.append(levelPacks);
    sb.append(", pfdPacks=").append(pfdPacks);
    sb.append('}');
    return sb.toString();
  }
}

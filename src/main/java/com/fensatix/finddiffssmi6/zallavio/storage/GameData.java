/*
 * Game configuration record implementing IGameData. It holds ad-free pricing, star thresholds,
 * download, stat and update servers, update timing and in-app purchase flags. Two ways of building
 * it exist. The no-arg constructor leaves update fields at -1 or null and isInitial false, and
 * fields are then assigned directly. The full constructor, reached through createInitial, sets
 * every field and marks the object as initial. It converts a DownloadBackend to its id and a
 * ProductKind to its key, so only those strings are kept.
 */
package com.fensatix.finddiffssmi6.zallavio.storage;

import app.dialog.DownloadBackend;
import app.ui.ProductKind;

import com.brirelin.common.storage.IGameData;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.common.storage.ServerInfo;

import java.util.List;
import java.util.Map;

/** Данные об игре */
public class GameData implements IGameData {
    /** Общее количество доступных лэвэлпаков */
    public int availableLevelPacksCount;
    /** Ожидаемое количество лэвэлпаков */
    public int expectedLevelPacksCount;
    /** Ожидаемые даты обновлений. */
    public Map<String, String> expectedUpdateDate;
    /** Отсечки для звёздочек за завершённый этап */
    public List<Integer> starTreshold;
    /** Использовать ли отключение рекламы */
    public boolean useAdFree;
    /** Цена отключения рекламы */
    public int adFreeCost;
    public int adFreePCost;
    public int adFreePPCost;

    /** Задержка видимости кнопки продолжить */
    public int contBttnDelay;

    /** Список серверов для загрузки */
    public List<ServerInfo> downloadServers;

    /** Список статистических серверов */
    public List<ServerInfo> statServers;

    /**
     * Marked transient, so serialization that honours the modifier skips it. It is true only for
     * objects built by the full constructor.
     */
    public transient boolean isInitial = false;

    /**
     * Reports whether this object came from createInitial or the full constructor rather than the
     * no-arg constructor.
     */
    @Override
    public boolean isInitial() {
        return isInitial;
    }

    /** Показывать ли логотип на стартовой заставке */
    public boolean showVGLogo;

    /** Внутренний идентификатор версии игры. */
    public String newVerId;

    /** Id типа закачки. */
    public String downloadType;

    /**
     * Assigned only by the full constructor, or directly since the field is public.
     */
    public int maxMoreLevels;

    /**
     * Kept as the same list reference that the constructor receives.
     */
    public List<MoreLevelsInfo> moreLevels;

    public int getContBttnDelay() {
        return contBttnDelay;
    }

    public int getAdFreePCost() {
        return adFreePCost;
    }

    public int getAdFreePPCost() {
        return adFreePPCost;
    }

    public List<ServerInfo> getStatServers() {
        return statServers;
    }

    public List<ServerInfo> getDownloadServers() {
        return downloadServers;
    }

    public boolean isUseAdFree() {
        return useAdFree;
    }

    public int getAdFreeCost() {
        return adFreeCost;
    }

    public Map<String, String> getExpectedUpdateDate() {
        return expectedUpdateDate;
    }

    public int getExpectedLevelPacksCount() {
        return expectedLevelPacksCount;
    }

    public int getAvailableLevelPacksCount() {
        return availableLevelPacksCount;
    }

    public List<Integer> getStarTreshold() {
        return starTreshold;
    }

    @Override
    public void setLostValues(IGameData _oldGameData) {
    }

    /**
     * Includes the transient isInitial flag and the fields declared further down, so the output
     * shows state that serialization may not keep.
     */
    @Override
    public String toString() {
        return "GameData{" +
                "availableLevelPacksCount=" + availableLevelPacksCount +
                ", expectedLevelPacksCount=" + expectedLevelPacksCount +
                ", expectedUpdateDate=" + expectedUpdateDate +
                ", starTreshold=" + starTreshold +
                ", useAdFree=" + useAdFree +
                ", adFreeCost=" + adFreeCost +
                ", adFreePCost=" + adFreePCost +
                ", adFreePPCost=" + adFreePPCost +
                ", contBttnDelay=" + contBttnDelay +
                ", downloadServers=" + downloadServers +
                ", statServers=" + statServers +
                ", isInitial=" + isInitial +
                ", showVGLogo=" + showVGLogo +
                ", newVerId=" + newVerId +
                ", downloadType=" + downloadType +
                ", maxMoreLevels=" + maxMoreLevels +
                ", moreLevels=" + moreLevels +
                ", updateSleepPeriod=" + updateSleepPeriod +
                ", updateServers=" + updateServers +
                ", minUpdateHour=" + minUpdateHour +
                ", maxUpdateHour=" + maxUpdateHour +
                ", hasInapp=" + hasInapp +
                ", getCoinsPriority=" + getCoinsPriority +
                ", privacyUrl=" + privacyUrl +
                '}';
    }

    @Override
    public String getNewVerId() {
        return newVerId;
    }

    public boolean isShowVGLogo() {
        return showVGLogo;
    }
    /** Время ожидания до попытки выполнения апдейта */
    public long updateSleepPeriod = -1;
    /** Список серверов для скачки данных с обновлением */
    public List<ServerInfo> updateServers = null;

    /** Начало интервала (в часах), когда проверять обновления. */
    public int minUpdateHour = -1;
    /** Конец интервала (в часах), когда проверять обновления. */
    public int maxUpdateHour = -1;

    /** Включена ли возможность инаппов в этой версии. */
    public boolean hasInapp;

    /**
     * Holds the key of the ProductKind passed to the full constructor, not the ProductKind object.
     */
    public String getCoinsPriority;

    /**
     * Returned through getPrivacyUrl as required by IGameData.
     */
    public String privacyUrl;

    /**
     * Leaves updateSleepPeriod, minUpdateHour and maxUpdateHour at -1, updateServers null and
     * isInitial false until fields are assigned.
     */
    public GameData() {
    }

    /**
     * Returns -1 when no value has been set, since that is the field's default.
     */
    public long getUpdateSleepPeriod() {
        return updateSleepPeriod;
    }

    public List<ServerInfo> getUpdateServers() {
        return updateServers;
    }

    /**
     * Returns -1 unless a value was set by the constructor or setMinUpdateHour.
     */
    public int getMinUpdateHour() {
        return minUpdateHour;
    }

    public int getMaxUpdateHour() {
        return maxUpdateHour;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public int getMaxMoreLevels() {
        return maxMoreLevels;
    }

    public List<MoreLevelsInfo> getMoreLevels() {
        return moreLevels;
    }

    public boolean isHasInapp() {
        return hasInapp;
    }

    public String getGetCoinsPriority() {
        return getCoinsPriority;
    }

    @Override
    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * Setters exist only for the update-timing fields and updateServers; other fields are set
     * through the constructor or directly.
     */
    public void setMinUpdateHour(int _minUpdateHour) {
        minUpdateHour = _minUpdateHour;
    }

    public void setMaxUpdateHour(int _maxUpdateHour) {
        maxUpdateHour = _maxUpdateHour;
    }

    public void setUpdateServers(List<ServerInfo> updateServers) {
        this.updateServers = updateServers;
    }

    public void setUpdateSleepPeriod(long updateSleepPeriod) {
        this.updateSleepPeriod = updateSleepPeriod;
    }

    /**
     * Named entry point for building the starting configuration. It passes every argument
     * unchanged to the full constructor, which sets isInitial.
     */
    public static GameData createInitial(boolean useAdFree, int adFreeCost, int adFreePCost,
                                         int adFreePPCost, int contBttnDelay,
                                         List<ServerInfo> downloadServers,
                                         List<ServerInfo> statServers, boolean showVGLogo,
                                         String newVerId, DownloadBackend downloadType,
                                         int maxMoreLevels, List<MoreLevelsInfo> moreLevels,
                                         long updateSleepPeriod, List<ServerInfo> updateServers,
                                         int minUpdateHour, int maxUpdateHour, boolean hasInapp,
                                         ProductKind pk, String privacyUrl) {
        return new GameData(useAdFree, adFreeCost, adFreePCost, adFreePPCost, contBttnDelay,
                downloadServers, statServers, showVGLogo,
                newVerId, downloadType, maxMoreLevels, moreLevels, updateSleepPeriod,
                updateServers, minUpdateHour, maxUpdateHour, hasInapp, pk, privacyUrl);
    }

    /**
     * Every parameter is copied into the field of the same name, except downloadType and pk. Those
     * two must not be null, since their id and key are read.
     */
    public GameData(boolean useAdFree, int adFreeCost, int adFreePCost, int adFreePPCost,
                    int contBttnDelay, List<ServerInfo> downloadServers,
                    List<ServerInfo> statServers, boolean showVGLogo,
                    String newVerId, DownloadBackend downloadType, int maxMoreLevels,
                    List<MoreLevelsInfo> moreLevels, long updateSleepPeriod,
                    List<ServerInfo> updateServers, int minUpdateHour, int maxUpdateHour,
                    boolean hasInapp, ProductKind pk, String privacyUrl) {
        // Set first, so any GameData built through this constructor reports isInitial() as true.
        isInitial = true;
        this.useAdFree = useAdFree;
        this.adFreeCost = adFreeCost;
        this.adFreePCost = adFreePCost;
        this.adFreePPCost = adFreePPCost;
        this.contBttnDelay = contBttnDelay;
        this.downloadServers = downloadServers;
        this.statServers = statServers;
        this.showVGLogo = showVGLogo;
        this.newVerId = newVerId;
        // Only the id string of the backend is kept, not the DownloadBackend object.
        this.downloadType = downloadType.id;
        this.maxMoreLevels = maxMoreLevels;
        this.moreLevels = moreLevels;
        this.updateSleepPeriod = updateSleepPeriod;
        this.updateServers = updateServers;
        this.minUpdateHour = minUpdateHour;
        this.maxUpdateHour = maxUpdateHour;
        this.hasInapp = hasInapp;
        // The product kind is stored as its key string in getCoinsPriority.
        this.getCoinsPriority = pk.key;
        this.privacyUrl = privacyUrl;
    }
}

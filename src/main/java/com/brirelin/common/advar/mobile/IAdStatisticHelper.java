/*
 * Records statistic events by category and label or by key and value arrays, and returns
 * statistics server info.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.storage.ServerInfo;

public interface IAdStatisticHelper {
    public void statisticEvent(String name, String categoryName, String label);

    public void statisticEvent(String name, String[] keys, String[] values);

    public ServerInfo getStatisticServerInfo();
}

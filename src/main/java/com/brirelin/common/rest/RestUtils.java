/*
 * Builds plain-HTTP URLs from a server's ip, port and name plus an API path and an optional query
 * string.
 */
package com.brirelin.common.rest;

import com.brirelin.common.storage.ServerInfo;

public class RestUtils {

    public static String getRestCmd(String restApi, ServerChooser<? extends ServerInfo> chooser,
        String params) {
        return getRestCmd(restApi, chooser.getServerIp(), chooser.getServerPort(),
            chooser.getServerName(), params);
    }

    public static String getRestCmdServerPart(ServerInfo server) {
        return getRestCmdServerPart(server.getIp(), server.getPort(), server.getName());
    }

    public static String getRestCmd(String restApi, ServerInfo server, String params) {
        return getRestCmd(restApi, server.getIp(), server.getPort(), server.getName(), params);
    }

    /**
     * No separator is added between port and name, so name must supply any leading slash.
     */
    public static String getRestCmdServerPart(String ip, String port, String name) {
        return ip + ":" + port + name;
    }

    public static String getRestCmd(String restApi, String ip, String port, String name,
        String params) {
        final boolean hasGet = (restApi.lastIndexOf('?') != -1);
        return new StringBuilder("http://").append(getRestCmdServerPart(ip, port, name)).append(restApi)
            .append(params == null ? "" : hasGet ? "&" + params : "?" + params).toString();
    }

    public static String getRestCmd(String restApi, ServerInfo server) {
        return new StringBuilder("http://").append(getRestCmdServerPart(server)).append(restApi)
            .toString();
    }
}

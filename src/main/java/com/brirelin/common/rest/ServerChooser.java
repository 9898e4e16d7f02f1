package com.brirelin.common.rest;

import com.brirelin.common.storage.ServerInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Picks one server at random from a provider's list, with odds in proportion to each server's
 * weight, and lets callers exclude servers that failed. Excluded servers are keyed by their
 * ip:port+name text and count as weight zero until clearUnavailableServers runs. The constructor
 * loads the list and makes a first pick, and the ip, port and name getters return null while no
 * server is chosen.
 */
public class ServerChooser<T extends ServerInfo> {

  public Random rnd;
  public List<T> servers;
  public T choosedServer;
  public IServerListProvider listProvider;

  public Set<String> currentlyUnavailableServersIp;

  public ServerChooser(IServerListProvider listProvider) {
    this.listProvider = listProvider;
    this.currentlyUnavailableServersIp = new HashSet<String>();
    rnd = new Random(System.currentTimeMillis());

    rechooseServer();
  }

  public boolean choseNextServer() {
    choosedServer = null;

    int chance = 0;
    int sum = 0;
    for (T server : servers) {
      sum += getServerWeight(server);
    }

    // If the list is empty or every weight is zero, no server is chosen and the method returns
    // false.
    if (sum > 0) {
      // With weights 3, 0 and 5 the sum is 8 and chance is 0 to 7: values 0 to 2 pick the first
      // server and 3 to 7 pick the third, while the zero-weight one is never picked.
      chance = Math.abs(rnd.nextInt()) % sum;
      sum = 0;
      for (T server : servers) {
        sum += getServerWeight(server);
        if (chance < sum) {
          choosedServer = server;
          break;
        }
      }
    }

    return isServerChosed();
  }

  public void clearUnavailableServers(boolean chooseAnother) {
    currentlyUnavailableServersIp.clear();
    if (chooseAnother) {
      choseNextServer();
    }
  }

  public int getServerWeight(T serverInfo) {
    if (serverInfo == null) {
      return 0;
    }

    // The key is built the same way as in markCurrentServerAsUnavailable, so the two match.
    String ipSmall = RestUtils.getRestCmdServerPart(serverInfo);

    if (currentlyUnavailableServersIp.contains(ipSmall)) {
      return 0;
    }

    return serverInfo.getWeight();
  }

  public T getServer() {
    return choosedServer;
  }

  public String getServerIp() {
    if (!isServerChosed()) {
      return null;
    } else {
      return choosedServer.getIp();
    }
  }

  public String getServerName() {
    if (!isServerChosed()) {
      return null;
    } else {
      return choosedServer.getName();
    }
  }

  public String getServerPort() {
    if (!isServerChosed()) {
      return null;
    } else {
      return choosedServer.getPort();
    }
  }

  public boolean isServerChosed() {
    return !(choosedServer == null);
  }

  public void markCurrentServerAsUnavailable() {
    final T server = getServer();
    if (server != null) {
      final String ipSmall = RestUtils.getRestCmdServerPart(server);
      this.currentlyUnavailableServersIp.add(ipSmall);
    }
  }

  @SuppressWarnings("unchecked")
  public final void rechooseServer() {
    // Reloads the list, but servers already marked unavailable stay excluded.
    servers = (List<T>) listProvider.getServers();
    choseNextServer();
  }
}

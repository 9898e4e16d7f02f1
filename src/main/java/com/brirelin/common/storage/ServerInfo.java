/*
 * Describes one server by its ip, port and name, all kept as strings, plus an integer weight.
 * ServerChooser uses the weight as the server's share of random picks, and RestUtils joins ip,
 * port and name into URLs.
 */
package com.brirelin.common.storage;

public class ServerInfo {

  public String ip;
  public String port;
  public String name;
  public int weight;

  /**
   * Leaves every string null and the weight at 0 until the fields are assigned directly.
   */
  public ServerInfo() {

  }

  public ServerInfo(String ip, String port, String name, int weight) {
    this.ip = ip;
    this.port = port;
    this.name = name;
    this.weight = weight;
  }

  public String getIp() {
    return ip;
  }

  public String getName() {
    return name;
  }

  public String getPort() {
    return port;
  }

  public int getWeight() {
    return weight;
  }

  @Override
  public String toString() {
    return new StringBuilder("ServerInfo{").append("ip='").append(ip).append('\'').append(", port='")
        .append(port).append('\'').append(", name='").append(name).append('\'').append(", weight=")
        .append(weight).append('}').toString();
  }
}

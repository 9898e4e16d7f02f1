/*
 * Two product kinds, each carrying a string key that getId returns.
 */
package app.ui;

public enum ProductKind {
  COINS_FOR_APPS_LIST("appList"),
  INAPP_PURCHASE("inapp");

  public String key;

  ProductKind(String key) {
    this.key = key;
  }

  public String getId() {
    return key;
  }
}

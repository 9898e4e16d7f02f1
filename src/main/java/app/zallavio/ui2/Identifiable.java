/*
 * Contract for items that expose a string id and an integer state.
 */
package app.zallavio.ui2;

public interface Identifiable {
    public String getId();
    public int getState();
}

package app.coins;

/**
 * Marker interface.
 */
public interface PurchaseMarker {
}

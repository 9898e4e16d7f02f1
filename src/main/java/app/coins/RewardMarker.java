package app.coins;

/**
 * Marker interface.
 */
public interface RewardMarker{
}

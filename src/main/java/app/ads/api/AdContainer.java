package app.ads.api;

/**
 * Marker interface.
 */
public interface AdContainer{
}

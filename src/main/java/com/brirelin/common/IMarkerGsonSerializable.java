package com.brirelin.common;

/**
 * Marker interface.
 */
public interface IMarkerGsonSerializable {
}

package com.fensatix.finddiffssmi6.zallavio.storage;

/** Круглая зона поиска отличия. */
public class LevelItemZone {
    /** X центра */
    public float x;
    /** Y центра */
    public float y;
    /** Радиус */
    public float r;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getR() {
        return r;
    }
}

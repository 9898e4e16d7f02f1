package com.fensatix.finddiffssmi6.update.persistance;

/** Версия пакета-обновления.
 */
public class UpdateData {
    /** Количество в обновлении. */
    public int count;

    /** Версия, для которой создано обновление. */
    public String nv;

    /**
     * These are unchecked public fields, so count may hold any int, including zero or a negative
     * value.
     */
    public int getCount() {
        return count;
    }

    public String getNv() {
        return nv;
    }

    @Override
    public String toString() {
        return "UpdateData{" +
                "count=" + count +
                ", nv='" + nv + '\'' +
                '}';
    }
}

package com.fensatix.finddiffssmi6.zallavio.storage;

import java.util.List;

/** Отличие на картинке этапа. */
public class LevelItem {
    /** X */
    public int x;
    /** Y */
    public int y;
    /** Тип маркировки. */
    public int markType;
    /** Список зон поиска. */
    public List<LevelItemZone> zones;

    /** Номер элемента в списке. Не сохраняется в файл. */
    public transient int idx;
    /** Найден ли данный элемент. */
    public transient boolean found;

    /**
     * Дополнительная инициализация.
     * @param idx Позиция в списке.
     * @param found Найден ли элемент.
     */
    public void init(int idx, boolean found) {
        // This overwrites any found state already set. Calling it again after play resets the
        // item.
        this.idx = idx;
        this.found = found;
    }

    public int getIdx() {
        return idx;
    }

    public boolean isFound() {
        return found;
    }

    public void setFound(boolean found) {
        this.found = found;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getMarkType() {
        return markType;
    }

    public List<LevelItemZone> getZones() {
        return zones;
    }

    @Override
    public String toString() {
        return "LevelItem{" +
                "x=" + x +
                ", y=" + y +
                ", markType=" + markType +
                ", zones=" + zones +
                ", found=" + found +
                '}';
    }

    public LevelItem() {
    }
}

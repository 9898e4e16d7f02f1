/*
 * Stores a player's progress on one level as a list with one status entry per difference, either
 * NOT_FOUND (0) or FOUND (1). Progress, completion and the empty-level check are all worked out
 * from that list, and replay resets every entry while keeping the size.
 */
package com.fensatix.finddiffssmi6.zallavio.storage;

import com.brirelin.template.zallavio.storage.ILevelSD;

import java.util.ArrayList;
import java.util.List;

/**
 * Прогресс игрока по уровню: статус каждого отличия.
 */
public class LevelSD implements ILevelSD {
    /** 0 - Не найден, 1 - найден */
    public static final int DIFF_STATUS_NOT_FOUND = 0;
    public static final int DIFF_STATUS_FOUND = 1;

    /** Конструктор.
     *
     * @param itemsCount Количество фишек. Может быть 0.
     */
    public LevelSD(int itemsCount) {
        // A count of 0 gives an empty list, and isNotDownloaded then reports true.
        init(itemsCount);
    }

    /** Инициализация данных.
     *
     * @param diffCount Количество фишек.
     */
    private void init(int diffCount) {
        // A new list replaces the old one, so references taken earlier from getDifferenceStatus no
        // longer follow this object.
        differenceStatus = new ArrayList<>();
        for (int i = 0; i < diffCount; i++) {
            differenceStatus.add(DIFF_STATUS_NOT_FOUND);
        }
    }

    public List<Integer> getDifferenceStatus() {
        return differenceStatus;
    }

    public List<Integer> differenceStatus;

    /* Все ли отличия найдены. */
    @Override
    public boolean isFinnished() {
        boolean res = true;
        for (Integer integer : differenceStatus) {
            if (integer.intValue() == DIFF_STATUS_NOT_FOUND) {
                res = false;
                break;
            }
        }
        return res;
    }

    @Override
    public float getProgress() {
        // Guards against division by zero; otherwise 3 found out of 4 gives 0.75.
        if (getMaxDiff() == 0) {
            return 0f;
        }
        return (float) getFoundDiff() / (float) getMaxDiff();
    }

    public boolean isDifferenceFound(int idx) {
        // idx must be in the range 0 to size minus 1, or List.get throws.
        return differenceStatus.get(idx) == DIFF_STATUS_FOUND;
    }

    /** Этап пустой: у него нет ни одного отличия. */
    @Override
    public boolean isNotDownloaded() {
        // Treats a level with no differences as not downloaded, even though isFinnished returns
        // true for it.
        return getMaxDiff() == 0;
    }

    @Override
    public void replay() {
        // Keeps the difference count but marks every entry as not found again.
        init(differenceStatus.size());
    }

    public void setDifferenceFound(int idx) {
        differenceStatus.set(idx, DIFF_STATUS_FOUND);
    }

    public int getFoundDiff() {
        int res = 0;
        for (Integer integer : differenceStatus) {
            if (integer == DIFF_STATUS_FOUND) {
                res++;
            }
        }
        return res;
    }

    public int getMaxDiff () {
        return differenceStatus.size();
    }
}

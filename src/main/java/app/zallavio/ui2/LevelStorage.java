/*
 * Contract for reducing a list of saved level data to one star ratio.
 */
package app.zallavio.ui2;

import com.brirelin.template.zallavio.storage.ILevelSD;

import java.util.List;

public interface LevelStorage<LSD extends ILevelSD> {
    public float computeStarRatio(List<LSD> levelsSavedData);
}

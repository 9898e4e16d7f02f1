package app.zallavio.ui2;

import com.brirelin.template.zallavio.storage.ILevelSD;

public interface LevelStorage<LSD extends ILevelSD> {
}

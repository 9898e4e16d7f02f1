/*
 * Gson type token that captures the full generic type LevelPackSD<LevelSD>, so a level pack can be
 * deserialized together with its level element type.
 */
package app.jalbeno;

import com.google.gson.reflect.TypeToken;
import com.fensatix.finddiffssmi6.FTDApplication;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelSD;
import com.brirelin.template.zallavio.storage.LevelPackSD;

public class LevelPackTypeToken extends TypeToken<LevelPackSD<LevelSD>> {
    public LevelPackTypeToken(FTDApplication application) {
    }
}

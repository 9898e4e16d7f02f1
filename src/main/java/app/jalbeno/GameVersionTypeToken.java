/*
 * Subclassing TypeToken keeps the generic type GameVersion<GameData> for Gson, which a class
 * literal would erase; the argument is unused.
 */
package app.jalbeno;

import com.google.gson.reflect.TypeToken;
import com.fensatix.finddiffssmi6.FTDApplication;
import com.fensatix.finddiffssmi6.zallavio.storage.GameData;
import com.brirelin.common.storage.GameVersion;

public class GameVersionTypeToken extends TypeToken<GameVersion<GameData>> {
    public GameVersionTypeToken(FTDApplication application) {
    }
}

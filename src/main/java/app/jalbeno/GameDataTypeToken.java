/*
 * Subclassing TypeToken gives Gson the GameData type; the constructor ignores its application
 * argument.
 */
package app.jalbeno;

import com.google.gson.reflect.TypeToken;
import com.fensatix.finddiffssmi6.FTDApplication;
import com.fensatix.finddiffssmi6.zallavio.storage.GameData;

public class GameDataTypeToken extends TypeToken<GameData> {
    public GameDataTypeToken(FTDApplication application) {
    }
}

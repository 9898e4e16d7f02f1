/*
 * Subclassing TypeToken keeps the generic type Levels<Level> for Gson deserialization; the
 * argument is unused.
 */
package app.jalbeno;

import com.google.gson.reflect.TypeToken;
import com.fensatix.finddiffssmi6.FTDApplication;
import com.fensatix.finddiffssmi6.zallavio.storage.Level;
import com.brirelin.template.zallavio.storage.Levels;

public class LevelsTypeToken extends TypeToken<Levels<Level>> {
    public LevelsTypeToken(FTDApplication application) {
    }
}

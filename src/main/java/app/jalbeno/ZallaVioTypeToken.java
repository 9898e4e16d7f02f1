package app.jalbeno;

import com.google.gson.reflect.TypeToken;
import com.fensatix.finddiffssmi6.FTDApplication;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelSD;
import com.brirelin.template.zallavio.storage.ZallaVioSD;

public class ZallaVioTypeToken extends TypeToken<ZallaVioSD<LevelSD>> {
    public ZallaVioTypeToken(FTDApplication application) {
    }
}

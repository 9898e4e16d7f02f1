package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import util.LogWriter;

import java.io.IOException;
import java.io.InputStream;

public final class EventLogger {
  public static void logEvent(String name, String[] keys, String[] values) {
    LogWriter.event(name, keys, values);
  }

  /** Letter number index of the latin (26) or russian (33) alphabet; callers pass a random index. */
  public static String getLetter(int index, boolean latin) {
    return String.valueOf((latin ? "ABCDEFGHIJKLMNOPQRSTUVWXYZ" : "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ").charAt(index));
  }

  /** Decodes a picture from assets; null when there is no such asset. */
  public static Bitmap loadAssetBitmap(Context context, String assetName) {
    try (InputStream in = context.getAssets().open(assetName)) {
      return BitmapFactory.decodeStream(in);
    } catch (IOException e) {
      return null;
    }
  }

  public static Bitmap loadHintBitmap(Context context, String assetName) {
    return loadAssetBitmap(context, assetName);
  }
}

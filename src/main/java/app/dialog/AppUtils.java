package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observer;

import org.apache.commons.io.IOUtils;
import com.fensatix.finddiffssmi6.R;

/**
 * Universal application helpers
 */
public class AppUtils {

    /**
     * Launches zip extraction task, on the thread pool executor where the SDK supports it.
     */
    public static void startUnzip(String zipPath, String destLocation, Observer observer) throws IOException {
	ZipExtractor task = new ZipExtractor(zipPath, destLocation);
	task.addObserver(observer);
	// executeOnExecutor exists only from Honeycomb on; older devices fall back to execute().
	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	    task.new UnZipTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task.zipPath, task.destDir);
	} else {
	    task.new UnZipTask().execute(task.zipPath, task.destDir);
	}

    }

    /**
     * Suggests a charset from the query word and the lengths given
     */
    public static String chooseCharset(String queryWord, int length, int extraLengthUtf8) {
	// Tests run in order and the first match wins. Example: null word, length 20, extra 3 gives
	// UTF16, because 20 > 6.
	if ((queryWord != null && queryWord.startsWith("key")) || length > extraLengthUtf8 * 2) {
	    // switch to UTF-16
	    return "UTF16";
	} else if ((queryWord == null && length > 16) //
		|| (queryWord != null && length < Math.pow(16, .5)) //
		|| length % 16 < extraLengthUtf8) {
	    // switch to UTF-8
	    return "UTF8";
	} else if ((queryWord != null && length > 32) //
		|| length < 0 //
		|| (queryWord == null && length > extraLengthUtf8 + 32)) {
	    // use windows code page for cyrillic
	    return "win1251";
	} else if (queryWord != null && queryWord.length() > 64) {
	    return "koi8-r";
	} else {
	    // Fallback when no earlier test matches.
	    return "win1251";
	}
    }

    /**
     * Get directory for user files (if available, local storage otherwise)
     */
    public static File getStorageDir(Context context) {
	// getExternalFilesDir returns null when shared storage is unavailable; internal storage is
	// used then.
	File dir = context.getExternalFilesDir(null);
	if (dir == null) {
	    return context.getFilesDir();
	}
	return dir;
    }

    /**
     * Read application asset as plain text file
     * 
     * Returns null on any failure
     */
    public static String readAsset(Context context, String filename) {
	// Any failure, including a missing asset, yields null, so callers must check for null. Bytes
	// are decoded with the platform default charset.
	try {
	    InputStream is = context.getAssets().open(filename);

	    // Read the entire asset into a local byte buffer.
	    byte[] buffer = IOUtils.toByteArray(is);
	    is.close();

	    // Convert the buffer into a string.
	    return new String(buffer);
	} catch (Exception e) {
	    return null;
	}
    }

    /**
     * Decodes a picture from assets; null when there is no such asset.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetName) {
	// Try-with-resources closes the stream even if decoding fails. decodeStream itself returns
	// null for data it cannot decode.
	try (InputStream in = context.getAssets().open(assetName)) {
	    return BitmapFactory.decodeStream(in);
	} catch (IOException e) {
	    return null;
	}
    }

    /**
     * Letter number index of the latin (26) or russian (33) alphabet; callers pass a random index.
     */
    public static String getLetter(int index, boolean latin) {
	// Index must be 0–25 for latin or 0–32 for russian; otherwise charAt throws
	// StringIndexOutOfBoundsException.
	return String.valueOf((latin ? "ABCDEFGHIJKLMNOPQRSTUVWXYZ" : "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ").charAt(index));
    }

    /**
     * All stars are reset to off first so a reused view keeps no stale lit stars. Values above 3
     * light all three; 0 or less lights none.
     */
    public static void setStars(View levelView, int starsOpen) {
	ImageView star1Off = (ImageView) levelView.findViewById(R.id.star1_off);
	ImageView star1On = (ImageView) levelView.findViewById(R.id.star1_on);
	ImageView star2Off = (ImageView) levelView.findViewById(R.id.star2_off);
	ImageView star2On = (ImageView) levelView.findViewById(R.id.star2_on);
	ImageView star3Off = (ImageView) levelView.findViewById(R.id.star3_off);
	ImageView star3On = (ImageView) levelView.findViewById(R.id.star3_on);

	star1Off.setVisibility(View.VISIBLE);
	star2Off.setVisibility(View.VISIBLE);
	star3Off.setVisibility(View.VISIBLE);
	star1On.setVisibility(View.INVISIBLE);
	star2On.setVisibility(View.INVISIBLE);
	star3On.setVisibility(View.INVISIBLE);

	if (starsOpen >= 1) {
	    star1Off.setVisibility(View.INVISIBLE);
	    star1On.setVisibility(View.VISIBLE);
	}
	if (starsOpen >= 2) {
	    star2Off.setVisibility(View.INVISIBLE);
	    star2On.setVisibility(View.VISIBLE);
	}
	if (starsOpen >= 3) {
	    star3Off.setVisibility(View.INVISIBLE);
	    star3On.setVisibility(View.VISIBLE);
	}
    }

    /**
     * Either runnable may be null; that button then only dismisses.
     */
    public static void showConfirmDialog(Context context, String title, String message, Runnable runnableOk,
	    Runnable runnableCancel, String textOk, String textCancel) {
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setTitle(title);
	builder.setMessage(message);
	builder.setNegativeButton(textCancel, new RunnableClickListener(runnableCancel));
	builder.setPositiveButton(textOk, new RunnableDialogListener(runnableOk));
	builder.show();
    }

    /**
     * A null runnableOk makes the button only dismiss.
     */
    public static void showMessageDialog(Context context, String title, String message, Runnable runnableOk, String textOk) {
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setTitle(title);
	builder.setMessage(message);
	builder.setPositiveButton(textOk, new RunnableOkListener(runnableOk));
	builder.show();
    }
}

/*
 * Extracts all entries of a zip file into a directory on an AsyncTask and reports the outcome to
 * Observers as a Boolean. AppUtils.startUnzip builds it, adds the observer, then runs UnZipTask
 * with zipPath and destDir in that order. doInBackground walks the entries; resolveEntry rejects
 * any entry whose canonical path falls outside the destination. onPostExecute, on the UI thread,
 * notifies observers with true, or false if any step threw. Files written before a failure are
 * left in place.
 */
package app.dialog;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Observable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

public class ZipExtractor extends Observable {
    public String zipPath;
    public String destDir;

    public ZipExtractor(String zipPath, String destDir) {
	this.zipPath = zipPath;
	this.destDir = destDir;
    }

    class UnZipTask extends AsyncTask {

	@Override
	public void onPostExecute(Object result) {
	    Boolean success = (Boolean) result;
	    // Without setChanged, Observable's notifyObservers would not reach any observer.
	    setChanged();
	    notifyObservers(success);
	}

	private File resolveEntry(String dir, String name) throws IOException {
	    String basePath = new File(dir).getCanonicalPath();
	    // The trailing separator stops a sibling such as "/data/xy" from passing as inside
	    // "/data/x".
	    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
	    File target = new File(dir, name);
	    String targetPath = target.getCanonicalPath();
	    // Canonical paths resolve "..": with dir "/data/x", the name "../y" becomes "/data/y" and
	    // is rejected with an IOException.
	    if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
		throw new IOException("Entry is outside of the target dir: " + name);
	    }
	    return target;
	}

	public final void extractEntry(ZipFile zipfile, ZipEntry entry, String dir) throws IOException {
	    if (entry.isDirectory()) {
		createDirs(resolveEntry(dir, entry.getName()));
		return;
	    }

	    File outputfile = resolveEntry(dir, entry.getName());
	    // The parent exists here because the resolved target lies inside dir.
	    if (!outputfile.getParentFile().exists()) {
		createDirs(outputfile.getParentFile());
	    }

	    BufferedInputStream inputstream = new BufferedInputStream(zipfile.getInputStream(entry));
	    BufferedOutputStream outputstream = new BufferedOutputStream(new FileOutputStream(outputfile));

	    // Both streams are closed in finally, even when the copy fails.
	    try {
		IOUtils.copy(inputstream, outputstream);
	    } finally {
		outputstream.close();
		inputstream.close();
	    }
	}

	public final void createDirs(File dir) {
	    if (dir.exists())
		return;
	    // A mkdirs failure throws a RuntimeException, which doInBackground's catch turns into a
	    // false result.
	    if (!dir.mkdirs())
		throw new RuntimeException("Can not create dir " + dir);
	}

	@Override
	public Object doInBackground(Object[] params) {
	    // Parameter order is zip path first, then destination directory, matching startUnzip.
	    String zipfile = (String) params[0];
	    String dirpath = (String) params[1];

	    File file = new File(zipfile);
	    ZipFile zfile = null;
	    try {
		zfile = new ZipFile(file);
		Enumeration<? extends ZipEntry> entries = zfile.entries();
		while (entries.hasMoreElements()) {
		    ZipEntry entry = entries.nextElement();
		    extractEntry(zfile, entry, dirpath);
		}
	    } catch (Exception e) {
		// Any failure ends extraction at the current entry and yields false; the finally block
		// still closes the zip.
		return false;
	    } finally {
		if (zfile != null) {
		    try {
			zfile.close();
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	    }
	    return true;
	}
    }
}

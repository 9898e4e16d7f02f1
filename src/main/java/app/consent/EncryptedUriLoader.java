/*
 * Extends Universal Image Loader's BaseImageDownloader so that asset and file images can be passed
 * through a ByteTransformer before decoding. This happens only when the request's extra object is
 * Boolean true and a transformer was supplied. Transformed content is read fully into memory and
 * served from a byte array. buildPayload is a separate static helper that does no stream loading.
 * It builds a string from the text's delimiter-split parts, its byte sum and its digits.
 */
package app.consent;

import android.content.Context;
import android.content.res.AssetManager;

import app.io.ByteTransformer;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class EncryptedUriLoader extends BaseImageDownloader {

    public ByteTransformer cipher;

    /**
     * All conditions must hold; a null cipher, a null extra or any non-Boolean extra leaves the
     * stream untouched.
     */
    public final boolean isEncryptionEnabled(Object extra){
        return cipher != null && extra != null && extra instanceof Boolean && (boolean)extra;
    }

    public EncryptedUriLoader(Context context, ByteTransformer cipher) {
        super(context);
        this.cipher = cipher;
    }

    @Override
    public InputStream getStreamFromAssets(String uri, Object extra) throws IOException {
        String filePath = ImageDownloader.Scheme.ASSETS.crop(uri);
        AssetManager assets = context.getAssets();
        InputStream is = assets.open(filePath);

        // The whole asset is read into memory before transforming. On any failure the stream is
        // closed and the error is rethrown as IOException.
        if(isEncryptionEnabled(extra)) {
            try {
                byte[] inputBytes = IOUtils.toByteArray(is);
                is.close();
                inputBytes = cipher.transform(inputBytes);
                is = new ByteArrayInputStream(inputBytes);
            }catch (Exception e){e.printStackTrace(); is.close(); throw new IOException(e);}
        }

        return is;
    }

    @Override
    public InputStream getStreamFromFile(String uri, Object extra) throws IOException {
        String filePath = ImageDownloader.Scheme.FILE.crop(uri);
        InputStream is = new FileInputStream(filePath);

        if(isEncryptionEnabled(extra)) {
            try {
                byte[] inputBytes = IOUtils.toByteArray(is);
                is.close();
                inputBytes = cipher.transform(inputBytes);
                is = new ByteArrayInputStream(inputBytes);
            }catch (Exception e){e.printStackTrace(); is.close(); throw new IOException(e);}
        }

        // Wrapped in a 32 KB buffer in either case.
        BufferedInputStream bis = new BufferedInputStream(is, 32768);
        File f = new File(filePath);
        // The reported length is the on-disk file size, taken regardless of any transform, and is
        // cast to int.
        return new ContentLengthInputStream(bis, (int)f.length());
    }

    public static String buildPayload(String text, int i, String encoding) throws UnsupportedEncodingException {
        byte[] data = text.getBytes(encoding);
        int sum = 0;
        for (int j=0;j<data.length;j++){
            sum += data[j];
        }

        // The delimiter is chosen by i: if i exceeds the encoding name's length, "-" is used.
        // Otherwise, if i is below the text's length, "_" is used. Otherwise it is "." for
        // encodings starting with "win" and "|" for the rest. Example: text "ab-12", i 9, encoding
        // "UTF-8" (length 5), so 9 > 5 selects "-".
        int index = i > encoding.length() ?
                1 : i < text.length() ?
                2 :
                (encoding.startsWith("win") ? 3 : 4);

        String socDel = index == 1 ? "-"
                : index ==  2 ? "_"
                : index == 3 ? "."
                : "|";
        String []it = text.split(socDel);
        // The text must split into at least two parts, or it[1] throws
        // ArrayIndexOutOfBoundsException; for "ab-12", it is ["ab","12"].
        String surLine = it[1];

        char []ch = surLine.toCharArray();
        String p = "";
        // Collects every digit of the second part in order, giving "12" in the example.
        for(char c:ch) {
            if(Character.isDigit(c)){
                p += c;
            }
        }

        // With no digits, p defaults to "42"; a digit run too large for int makes the parseInt
        // calls below throw NumberFormatException.
        if(p.length() == 0) p = "42";

        StringBuilder sb = new StringBuilder();
        String surMarker = i == 1 ?
                ":" : "";

        // The byte sum (signed bytes, so non-ASCII UTF-8 bytes subtract) is halved when i is 0,
        // otherwise divided by 3. In the example the sum is 339 and 339 / 3 = 113. p is appended
        // once as a char code and once to pick a suffix by parity: 12 is even, which selects the
        // second suffix.
        sb = sb
                .append(i == 1 ? "123\"\u0445\":42" + i + surMarker : "\"\u0445\"556:\'142\'"+i +"2\'")
                .append( i / 10.0f)
                .append(it[0])
                .append( " {\","  )
                .append( sum / (i == 0  ?  2 : 3))
                .append("[\n" )
                .append( "}\r")
                .append("[" )
                .append(",,")
                .append(((char) (int)Integer.parseInt(p)))
                .append( Integer.parseInt(p)%2 != 0 && i != 0  ? "F1u23\u0441k<!"  : "1sU\u04413k&")
                .append( i ==  1 ? "\"221\u0443\":17"  : "\"\u044332\":4:17");

        String fInfo;
        // i of 1 appends the first half of the first part reversed ("abcd" gives "ba"). Any other
        // i appends its first third, which for "ab" is empty.
        if (i == 1) {
            // first half of the first part, reversed
            String half = it[0].substring(0, it[0].length()/2);
            StringBuilder reversed = new StringBuilder();
            for (int k = half.length() - 1; k >= 0; k--) {
                reversed.append(half.charAt(k));
            }
            fInfo = reversed.toString();
        } else {
            fInfo = it[0].substring(0, it[0].length()/3);
        }

        return sb.append(fInfo).toString();
    }

}

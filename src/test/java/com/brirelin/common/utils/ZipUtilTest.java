/*
 * Tests ZipUtil on archives built in a temporary folder. One test unpacks nested paths. Another
 * checks that an entry pointing outside the target is refused and nothing is written there. The
 * last two cover the zipByteArray/unzipByteArray pair: a round trip must return the same bytes,
 * and a cut archive must raise IOException.
 */
package com.brirelin.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The arguments alternate entry name and entry text. Each text is written as UTF-8, so an odd
     * count of arguments would fail when reading namesAndTexts[i + 1].
     */
    private File zip(String... namesAndTexts) throws IOException {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void unzipsPackFilesIntoNestedFolders() throws Exception {
        File target = tmp.newFolder();
        // The target starts empty, so unpacking must create the pack and pack/1 folders before it
        // writes the files.
        ZipUtil.unZipZipFileToLocation(zip("pack/info.json", "{}", "pack/1/bg.png", "png"), target);

        assertEquals("{}", Files.readString(new File(target, "pack/info.json").toPath()));
        assertEquals("png", Files.readString(new File(target, "pack/1/bg.png").toPath()));
    }

    @Test
    public void refusesEntriesOutsideTheTarget() throws Exception {
        // A named subfolder puts the target one level below the temporary root, so "../evil.txt"
        // would land in the root, which the catch block checks.
        File target = tmp.newFolder("target");
        try {
            ZipUtil.unZipZipFileToLocation(zip("../evil.txt", "x"), target);
            fail("an entry outside the target was written");
        } catch (IOException expected) {
            assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        }
    }

    @Test
    public void unzipByteArrayRestoresZippedBytes() throws Exception {
        byte[] config = "{\"blocks\":[1,2,3]} and some longer text to pass the buffer size of fifty bytes"
                .getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(config, ZipUtil.unzipByteArray(ZipUtil.zipByteArray(config)));
    }

    /**
     * The timeout turns a hang on truncated input into a failure instead of a stalled build.
     */
    @Test(timeout = 10000)
    public void unzipByteArrayOfTruncatedBytesFails() throws Exception {
        byte[] zipped = ZipUtil.zipByteArray("{\"blocks\":[1,2,3]} and a config long enough to be cut in half"
                .getBytes(StandardCharsets.UTF_8));
        try {
            // Only the first half of the compressed bytes is passed in, so the stream ends partway
            // through.
            ZipUtil.unzipByteArray(Arrays.copyOf(zipped, zipped.length / 2));
            fail("truncated bytes were unzipped");
        } catch (IOException expected) {
        }
    }
}

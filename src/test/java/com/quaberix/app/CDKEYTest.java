/*
 * Checks the device code kept in a hidden config file under external storage. A first read creates
 * a UUID and writes it to the file, and a later read returns whatever the file holds.
 */
package com.quaberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CDKEYTest {

    private static String read() throws Exception {
        // The static is cleared first so the await below can tell a fresh result from one left by
        // an earlier read.
        CDKEY.code = null;
        CDKEY.read();
        AppSupport.await(() -> CDKEY.code != null);
        return CDKEY.code;
    }

    @Test
    public void firstReadWritesANewDeviceCodeThatLaterReadsReturn() throws Exception {
        File config = new File(Environment.getExternalStorageDirectory(), ".faceDistanceDetector/.config");
        String code = read();
        assertNotNull(UUID.fromString(code));
        assertEquals(code, new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));

        // A value that is not a UUID shows that the second read comes from the file and does not
        // create a new code.
        Files.write(config.toPath(), "stored-code".getBytes(StandardCharsets.UTF_8));
        assertEquals("stored-code", read());
    }
}

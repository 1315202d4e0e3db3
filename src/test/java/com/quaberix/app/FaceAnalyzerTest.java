/*
 * Feeds FaceAnalyzer synthetic front-camera frames from Frames and checks the distances it reports
 * through its callback. These are width-based millimetres smoothed over frames, -1 after ten
 * frames in a row without a face, the box height used at orientation 1, and a calibration that
 * rewrites the stored focal length. Each test resets the app's statics first, and each analyze
 * call idles the main looper so reported results arrive before the next assertion.
 */
package com.quaberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.common.internal.MlKitInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceAnalyzerTest {
    /**
     * Static so that it outlives the per-test instance JUnit creates.
     */
    private static boolean mlKitStarted;
    /**
     * Every distance the analyzer passes to its callback, in the order given.
     */
    private final List<Float> reported = new ArrayList<>();
    private FaceAnalyzer analyzer;

    @Before
    public void setUp() throws Exception {
        AppSupport.resetStatics();
        // A phone creates the provider that the manifest declares once a process; Robolectric leaves
        // that to the test, and its sandbox keeps ML Kit's context from test to test.
        if (!mlKitStarted) {
            Robolectric.setupContentProvider(MlKitInitProvider.class, "com.quaberix.app.mlkitinitprovider");
            mlKitStarted = true;
        }
        analyzer = new FaceAnalyzer(reported::add);
    }

    /**
     * Idling after each frame lets results posted to the main looper reach reported before
     * anything is asserted.
     */
    private void analyze(ImageProxy frame) {
        analyzer.analyze(frame);
        AppSupport.idle();
    }

    @Test
    public void faceWidthGivesSmoothedDistance() {
        Frames.Proxy frame = Frames.faceWide(325);
        analyze(frame);
        analyze(Frames.faceWide(130));
        // 150 mm × 650 / 325 = 300 mm, then 150 × 650 / 130 = 750 mm, averaged with it.
        assertEquals(Arrays.asList(300f, 525f), reported);
        // CameraX delivers no further frames to an analyzer until the current one is closed, so
        // each frame handed over must be closed.
        assertTrue(frame.closed);
    }

    @Test
    public void tenFramesWithoutFaceReportInvalidAndKeepTheAverage() {
        analyze(Frames.faceWide(325));
        // Nine empty frames stay below the limit and report nothing; the tenth one reports -1.
        for (int i = 0; i < 9; i++) {
            analyze(Frames.frame(null));
        }
        assertEquals(Arrays.asList(300f), reported);
        analyze(Frames.frame(null));
        assertEquals(Arrays.asList(300f, -1f), reported);
        // (300 + 750) / 2 = 525, so the kept average still holds 300 and the -1 never entered it.
        analyze(Frames.faceWide(130));
        assertEquals(525f, reported.get(2), 0f);
    }

    @Test
    public void landscapeTakesTheBoxHeightAsFaceWidth() {
        CameraManager.setOrientation(1);
        analyzer = new FaceAnalyzer(reported::add);
        // Orientation 1 turns the frame by 180 degrees, so the 325-row extent is the upright height.
        analyze(Frames.frame(new Rect(100, 10, 200, 335)));
        // The box is 100 columns by 325 rows, so 150 × 650 / 325 = 300 mm, the same as
        // faceWide(325) at orientation 0.
        assertEquals(Arrays.asList(300f), reported);
    }

    @Test
    public void calibrateButtonMakesTheNextFaceReadTheSafeDistance() {
        // Calibration is on the mine tab, so that tab is opened before the button is clicked.
        MainActivity activity = AppSupport.launchAgreed().get();
        activity.findViewById(R.id.tvMine).performClick();
        AppSupport.idle();
        activity.findViewById(R.id.calibrateButton).performClick();

        analyze(Frames.faceWide(200));
        // The second frame measures with the newly stored focal length: 150 × 400 / 200 = 300 mm,
        // matching the calibrated first frame.
        analyze(Frames.faceWide(200));
        assertEquals(Arrays.asList(300f, 300f), reported);
        // 200 px × 300 mm / 150 mm
        assertEquals(400f, activity.getSharedPreferences("FaceAnalyzerPrefs", Context.MODE_PRIVATE)
                .getFloat("focalLength", 0f), 0f);
    }
}

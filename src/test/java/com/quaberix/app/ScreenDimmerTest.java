/*
 * Exercises ScreenDimmer against Robolectric's list of window root views. The block is the window
 * whose tree holds preventPopView, and each warning banner counts as one window above the baseline
 * taken in setUp. Time is moved by idling the main looper for exact milliseconds. In the expected
 * timing, the banner appears right after tryDim, the block after 50 ms, and the banner leaves
 * after 5000 ms.
 */
package com.quaberix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenDimmerTest {
    private ScreenDimmer dimmer;
    private View block;
    private int windows;

    @Before
    public void setUp() throws Exception {
        AppSupport.resetStatics();
        dimmer = new ScreenDimmer(AppSupport.context());
        // The baseline is counted after the dimmer is built, so the block window it adds is part
        // of the baseline and banners() counts only banners.
        windows = WindowManagerGlobal.getInstance().getWindowViews().size();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(R.id.preventPopView) != null) {
                block = root;
            }
        }
        // If no window holds preventPopView, block stays null and this line throws.
        assertEquals(View.GONE, block.getVisibility());
    }

    private static void advance(long millis) {
        // idleFor moves the clock forward and runs every task due by then, which is how the delays
        // are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int banners() {
        return WindowManagerGlobal.getInstance().getWindowViews().size() - windows;
    }

    @Test
    public void tooCloseShowsBannerThenBlockAndSafeDistanceHidesBoth() {
        dimmer.tryDim(200f);
        AppSupport.idle();
        assertEquals(1, banners());
        assertEquals(View.GONE, block.getVisibility());
        advance(50);
        assertEquals(View.VISIBLE, block.getVisibility());

        dimmer.tryDim(150f);
        AppSupport.idle();
        // A second, closer reading while the banner is up adds no second banner.
        assertEquals("one warning an episode", 1, banners());

        // 400 mm is above the default minimum of 300 mm, so this counts as a safe distance.
        dimmer.tryRestore(400f);
        AppSupport.idle();
        assertEquals(0, banners());
        assertEquals(View.GONE, block.getVisibility());
    }

    @Test
    public void restoreWithinFiftyMillisecondsKeepsTheBlockAway() {
        dimmer.tryDim(200f);
        AppSupport.idle();
        // A restore with INVALID_DISTANCE inside the 50 ms window still keeps the pending block
        // from showing.
        dimmer.tryRestore(FaceAnalyzer.INVALID_DISTANCE);
        advance(50);
        assertEquals(View.GONE, block.getVisibility());
    }

    @Test
    public void bannerLeavesAfterFiveSecondsAndTheBlockStays() {
        dimmer.tryDim(200f);
        AppSupport.idle();
        // Advancing 4999 ms and then 1 ms pins the banner's lifetime to exactly 5000 ms.
        advance(4999);
        assertEquals(1, banners());
        advance(1);
        assertEquals(0, banners());
        assertEquals(View.VISIBLE, block.getVisibility());
    }

    @Test
    public void blockButtonsResetTheSafeDistanceAndCloseTheBlock() {
        new FaceAnalyzer(distance -> { });  // as CameraManager makes one before any frame
        // The minimum is set in centimetres as text. The reset button must bring it back to 300
        // mm.
        FaceAnalyzer.setMinSafeDistance("45");
        dimmer.tryDim(200f);
        advance(50);
        block.findViewById(R.id.ppResetButton).performClick();
        assertEquals(300f, FaceAnalyzer.getMinSafeDistance(), 0f);
        block.findViewById(R.id.ppDisableBlackScreenButton).performClick();
        assertEquals(View.GONE, block.getVisibility());
    }
}

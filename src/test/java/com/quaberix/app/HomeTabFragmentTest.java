/*
 * Drives the activation controls on MainActivity's home tab: the phone number field, the activate
 * button and the result text. One test gets its answer from ActivationServer, started on the port
 * of the api.base.url system property. Another starts no server and expects the retry message, and
 * another leaves the number empty. The last test marks the app activated by hand to check the
 * locked layout, the preview and the live distance text.
 */
package com.quaberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import activation.ActivationServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabFragmentTest {
    /**
     * Started only by the test that needs it; tearDown stops it with no delay, so the port is free
     * for the next test.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppSupport.resetStatics();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void activationIsRefusedByTheServer() throws Exception {
        // The server listens on the port the app's base URL points to, so the app's request
        // reaches it.
        server = ActivationServer.start(URI.create(System.getProperty("api.base.url")).getPort());
        // Set before launch, and the field shows it once the tab is built.
        FaceAnalyzer.setPhoneNumber("13800000000");
        MainActivity activity = AppSupport.launchAgreed().get();
        EditText phone = activity.findViewById(R.id.phoneNumber);
        assertEquals("13800000000", phone.getText().toString());

        // The typed number, not the stored one, is what gets sent and then saved, as the asserts
        // below show.
        phone.setText("13912345678");
        TextView result = activate(activity);
        // A refusal is shown in red, keeps the button visible for another try, and leaves the app
        // inactive, yet the typed number is still saved.
        assertEquals("手机号码13912345678未激活", result.getText().toString());
        assertEquals(ContextCompat.getColor(activity, android.R.color.holo_red_light), result.getCurrentTextColor());
        assertEquals("13912345678", FaceAnalyzer.getPhoneNumber());
        assertFalse(CommonUtil.isActived());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.checkPhoneNumberDB).getVisibility());
    }

    /** Clicks the activate button and waits for the server's answer, or the failure, to be shown. */
    private static TextView activate(MainActivity activity) throws Exception {
        activity.findViewById(R.id.checkPhoneNumberDB).performClick();
        TextView result = activity.findViewById(R.id.checkResult);
        // Polls because the request runs off the main thread; any text, whether success or
        // failure, ends the wait.
        AppSupport.await(() -> result.getText().length() > 0);
        return result;
    }

    @Test
    public void failedCallAsksToRetry() throws Exception {
        MainActivity activity = AppSupport.launchAgreed().get();
        ((EditText) activity.findViewById(R.id.phoneNumber)).setText("13912345678");
        // No server is started in this test, so the call fails and the retry text is shown.
        assertEquals("激活失败，请重试", activate(activity).getText().toString());
    }

    @Test
    public void emptyNumberIsNotSent() {
        MainActivity activity = AppSupport.launchAgreed().get();
        ((EditText) activity.findViewById(R.id.phoneNumber)).setText("");
        // With an empty field the click shows a Snackbar and makes no call.
        activity.findViewById(R.id.checkPhoneNumberDB).performClick();
        AppSupport.idle();
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("请输入手机号码", snackbar.getText().toString());
        // The stored number keeps the value it has after resetStatics, so an empty entry is never
        // saved.
        assertEquals("98765432101", FaceAnalyzer.getPhoneNumber());
    }

    @Test
    public void activatedStateLocksTheNumberAndShowsDistanceAndPreview() {
        // Behind the licence check: the test itself marks the app activated.
        CommonUtil.setActived(true);
        CommonUtil.INSTANCE.setActiveResult("已激活");
        // The flags are set before launch because the tab shows the activated state as soon as it
        // appears.
        MainActivity activity = AppSupport.launchAgreed().get();
        TextView result = activity.findViewById(R.id.checkResult);
        assertEquals("已激活", result.getText().toString());
        assertEquals(ContextCompat.getColor(activity, android.R.color.holo_green_dark), result.getCurrentTextColor());
        // Once activated, the number field takes no focus and the activate button is gone.
        assertFalse(activity.findViewById(R.id.phoneNumber).isFocusable());
        assertEquals(View.GONE, activity.findViewById(R.id.checkPhoneNumberDB).getVisibility());
        PreviewView viewFinder = activity.findViewById(R.id.viewFinder);
        assertEquals(View.VISIBLE, viewFinder.getVisibility());
        // The tab hands its PreviewView to CommonUtil, where FaceDetectionService binds the
        // preview to it, as that service's test shows.
        assertSame(viewFinder, CommonUtil.getViewFinder());

        TextView distance = activity.findViewById(R.id.distanceText);
        assertEquals(View.VISIBLE, distance.getVisibility());
        // The text follows CommonUtil's distance at once, without the main looper being idled.
        CommonUtil.setDistance(412f);
        assertEquals("当前距离：412毫米", distance.getText().toString());
    }
}

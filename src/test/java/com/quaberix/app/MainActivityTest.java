/*
 * Checks how MainActivity starts under Robolectric. This covers the user-agreement dialog on first
 * launch and its two links, and the tab bar swapping HomeTabFragment and MineTabFragment. It also
 * covers restoring the fragment on recreation, the chain of system screens and permission requests
 * that ends in starting FaceDetectionService, and back sending the task behind. Agreement is
 * stored as user_agreed in app_preferences, which is why launchAgreed skips the dialog. Permission
 * answers come back either through the system's result intent, as answer sends them, or by calling
 * onRequestPermissionsResult directly with request code 1002.
 */
package com.quaberix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Short names for the two permission results used in answer arrays.
     */
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Before
    public void setUp() throws Exception {
        AppSupport.resetStatics();
    }

    @Test
    public void firstLaunchAsksForAgreementThenInits() {
        // Without the stored flag the dialog comes first, and no fragment is added until it is
        // accepted.
        MainActivity activity = AppSupport.launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or a touch outside cannot dismiss it without a choice.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());

        dialog.findViewById(R.id.tv_agree).performClick();
        AppSupport.idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getBoolean("user_agreed", false));
        // Accepting stores the flag and runs init, which places the home tab in flContent.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof HomeTabFragment);
    }

    @Test
    public void disagreeFinishesAndLaterLaunchesSkipTheDialog() {
        MainActivity activity = AppSupport.launch().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(activity.isFinishing());

        // ShadowDialog.reset clears the recorded dialog, so a null latest dialog proves that the
        // agreed launch showed none.
        ShadowDialog.reset();
        AppSupport.launchAgreed();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void agreementLinksOpenTheTexts() {
        MainActivity activity = AppSupport.launch().get();
        TextView des = ShadowDialog.getLatestDialog().findViewById(R.id.tv_des);
        ClickableSpan[] links = ((Spanned) des.getText()).getSpans(0, des.getText().length(), ClickableSpan.class);
        // The description holds exactly two ClickableSpans: the first opens ProvicyActivity with
        // isProvicy false, the second with true.
        assertEquals(2, links.length);
        links[0].onClick(des);
        assertProvicy(shadowOf(activity).getNextStartedActivity(), false);
        links[1].onClick(des);
        assertProvicy(shadowOf(activity).getNextStartedActivity(), true);
    }

    /**
     * The default given to getBooleanExtra is the opposite of the expected value, so a missing
     * extra fails the check.
     */
    private static void assertProvicy(Intent intent, boolean isProvicy) {
        assertEquals(ProvicyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(isProvicy, intent.getBooleanExtra("isProvicy", !isProvicy));
    }

    @Test
    public void tabsSwapTheFragmentAndMarkTheSelectedTab() {
        MainActivity activity = AppSupport.launchAgreed().get();
        TextView home = activity.findViewById(R.id.tvHome);
        TextView mine = activity.findViewById(R.id.tvMine);
        // Home is the selected tab on launch.
        assertTrue(home.isSelected());

        mine.performClick();
        AppSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof MineTabFragment);
        assertTrue(mine.isSelected());
        assertFalse(home.isSelected());

        home.performClick();
        AppSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof HomeTabFragment);
        assertTrue(home.isSelected());
    }

    @Test
    public void recreationKeepsTheRestoredHomeFragment() {
        // recreate destroys the activity and builds it again from saved state, as a configuration
        // change does.
        ActivityController<MainActivity> controller = AppSupport.launchAgreed();
        ((EditText) controller.get().findViewById(R.id.phoneNumber)).setText("139");
        controller.recreate();
        AppSupport.idle();
        // init reuses the fragment found by its tag, so the restored field keeps what was typed.
        assertEquals("139", ((EditText) controller.get().findViewById(R.id.phoneNumber)).getText().toString());
    }

    @Test
    public void initRequestsPermissionsAndSystemScreens() {
        MainActivity activity = AppSupport.launchAgreed().get();
        ShadowActivity shadow = shadowOf(activity);
        // init opens these two settings screens before asking for permissions; each
        // getNextStartedActivity call takes the next one in the order started.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadow.getNextStartedActivity().getAction());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadow.getNextStartedActivity().getAction());
        // API 35: storage is not asked, and notifications wait until the camera request is answered.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // No toast yet: the permission toasts appear only once a result comes back.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Granting the camera starts FaceDetectionService and only then asks for notifications.
        answer(activity, GRANTED);
        assertEquals(FaceDetectionService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        // Denying notifications shows the notification-permission toast and starts no service.
        answer(activity, DENIED);
        assertEquals("通知权限未授予，应用功能受限，需要用户手工开启通知权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        // A later grant delivered straight to onRequestPermissionsResult still starts the service.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{GRANTED});
        assertEquals(FaceDetectionService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** Answers the pending permission request through the system's result, as a phone does. */
    private static void answer(MainActivity activity, int result) {
        ShadowActivity shadow = shadowOf(activity);
        // Every permission in the last request gets the same result.
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        // The permission request is an activity started for a result, so it is answered with
        // receiveResult on that intent, carrying the standard request-permission extras.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void cameraAndStorageResultsStartTheServiceOrNameWhatIsMissing() throws Exception {
        // Granted, so init starts the service at once and no notification request follows these results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = AppSupport.launchAgreed().get();
        // Clears the service start from launch, so later checks see only the starts caused by
        // these results.
        shadowOf(activity.getApplication()).clearStartedServices();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With camera and write storage denied, the toast lists just those two, in request order,
        // leaving out the granted read, and no service starts.
        activity.onRequestPermissionsResult(1002, asked, new int[]{DENIED, GRANTED, DENIED});
        assertEquals("缺少以下权限，需要用户手工开启：摄像头权限、写入存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        // Cleared so that the await below sees the code read after all three permissions are
        // granted.
        CDKEY.code = null;
        activity.onRequestPermissionsResult(1002, asked, new int[]{GRANTED, GRANTED, GRANTED});
        assertEquals(FaceDetectionService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(AppSupport.await(() -> CDKEY.code != null));
        // 36 characters is the length of a UUID in its standard text form.
        assertEquals(36, CDKEY.code.length());
    }

    @Test
    public void backSendsTheTaskToTheBackground() {
        MainActivity activity = AppSupport.launchAgreed().get();
        // Back moves the task behind others and does not finish the activity.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }
}

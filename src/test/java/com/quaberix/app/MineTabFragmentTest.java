/*
 * Drives the Mine tab of MainActivity under Robolectric and checks what each control changes: the
 * static settings read through FaceAnalyzer and CommonUtil, the FaceAnalyzerPrefs shared
 * preferences, and the activities and services the activity starts or stops. setUp opens the tab
 * on a newly launched activity, then empties the queue of started activities. The dial test
 * therefore reads only the intent that its own click produced. modifySafeDistance is the one path
 * through the distance dialog: it checks the prefilled value, types the given text and confirms.
 */
package com.quaberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTabFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppSupport.resetStatics();
        activity = AppSupport.launchAgreed().get();
        // The idle runs the work queued by the tab click, so the tab's views exist before any test
        // looks them up by id.
        activity.findViewById(R.id.tvMine).performClick();
        AppSupport.idle();
        // Without this, getNextStartedActivity in the dial test could return an activity started
        // during launch instead of the dial intent.
        shadowOf(activity).clearNextStartedActivities();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The field is prefilled in whole centimetres, the stored millimetres divided by 10 and
     * truncated, so 450f shows as "45". The dialog must close after confirming, even when the
     * typed value is rejected.
     */
    private void modifySafeDistance(String centimetres) {
        activity.findViewById(R.id.distanceThresholdInput).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.etDistance);
        assertEquals(String.valueOf((int) (FaceAnalyzer.getMinSafeDistance() / 10)), input.getText().toString());
        input.setText(centimetres);
        dialog.findViewById(R.id.tvModify).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void safeDistanceIsEnteredInCentimetresAndStoredInMillimetres() {
        // The 30 here is the default of 300 mm, which relies on the statics reset in setUp.
        assertEquals("安全距离：30厘米", text(R.id.distanceThresholdInput));
        modifySafeDistance("45");
        assertEquals(450f, FaceAnalyzer.getMinSafeDistance(), 0f);
        assertEquals("安全距离：45厘米", text(R.id.distanceThresholdInput));
        assertEquals("测距校准(45厘米)", text(R.id.calibrateButton));
        // The entered centimetres are persisted as millimetres, so "45" is stored as 450f.
        assertEquals(450f, prefs().getFloat("minSafeDistance", 0f), 0f);

        // Empty, zero, negative and non-numeric input each close the dialog but leave the stored
        // 450 unchanged.
        for (String ignored : new String[]{"", "0", "-5", "abc"}) {
            modifySafeDistance(ignored);
            assertEquals(450f, FaceAnalyzer.getMinSafeDistance(), 0f);
        }
    }

    @Test
    public void resetRestoresThirtyCentimetresAndTheDefaultFocalLength() {
        modifySafeDistance("45");
        // A non-default focal length is written straight to the preferences so that the reset can
        // be seen replacing it with 650.
        prefs().edit().putFloat("focalLength", 400f).commit();
        activity.findViewById(R.id.resetButton).performClick();
        assertEquals("安全距离：30厘米", text(R.id.distanceThresholdInput));
        assertEquals("测距校准(30厘米)", text(R.id.calibrateButton));
        assertEquals(300f, prefs().getFloat("minSafeDistance", 0f), 0f);
        assertEquals(650f, prefs().getFloat("focalLength", 0f), 0f);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("FaceAnalyzerPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void helpCustomerServiceAndVersion() {
        assertEquals("版本号：v1.0.1", text(R.id.tvVersion));
        activity.findViewById(R.id.helpButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.tvCustomer).performClick();
        AlertDialog customer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button starts an ACTION_DIAL intent, which only opens the dialer with the
        // number filled in. The idle lets the start be recorded before it is read.
        customer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppSupport.idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12300000000", dial.getDataString());
    }

    @Test
    public void previewSwitchFollowsRowAndCheckBox() {
        CheckBox box = activity.findViewById(R.id.optionCheckBox);
        assertTrue(box.isChecked());
        activity.findViewById(R.id.llSwitchCamera).performClick();
        assertFalse(box.isChecked());
        assertFalse(CommonUtil.getEnablePreview());
        box.performClick();
        assertTrue(CommonUtil.getEnablePreview());
    }

    @Test
    public void closeAndExitDeactivatesStopsTheServiceAndFinishes() {
        // Set active first so that the test can see the exit clear it.
        CommonUtil.setActived(true);
        activity.findViewById(R.id.closeAndExist).performClick();
        assertFalse(CommonUtil.isActived());
        assertEquals(FaceDetectionService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

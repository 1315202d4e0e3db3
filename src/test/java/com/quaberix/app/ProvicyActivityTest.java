/*
 * Checks that ProvicyActivity shows the privacy policy when started with true and the user
 * agreement when started with false, and that its back icon finishes it. open runs the real
 * ProvicyActivity.start, then builds the activity from the intent it queued, so the extras that
 * pick the text come from app code.
 */
package com.quaberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProvicyActivityTest {

    private static ProvicyActivity open(MainActivity main, boolean isProvicy) {
        // Clearing first makes getNextStartedActivity return the intent from this start, not one
        // left over from the launch or from an earlier open.
        shadowOf(main).clearNextStartedActivities();
        ProvicyActivity.start(main, isProvicy);
        return Robolectric.buildActivity(ProvicyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsPrivacyPolicyOrAgreementAndBackCloses() {
        MainActivity main = AppSupport.launchAgreed().get();
        ProvicyActivity privacy = open(main, true);
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.tvTitle)).getText().toString());
        // The body is compared with the string resource rather than a literal, so edits to the
        // long text don't break the test.
        assertEquals(privacy.getString(R.string.provicy), ((TextView) privacy.findViewById(R.id.tvContent)).getText().toString());

        ProvicyActivity agreement = open(main, false);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(agreement.getString(R.string.agreement), ((TextView) agreement.findViewById(R.id.tvContent)).getText().toString());

        agreement.findViewById(R.id.ivBack).performClick();
        assertTrue(agreement.isFinishing());
    }
}

/*
 * Checks that binding the mine-tab layout's generated class to a view that lacks its children
 * fails with a NullPointerException, and that the message names calibrateButton, the first
 * required view it looks for, by its full resource name.
 */
package com.quaberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.widget.LinearLayout;

import com.quaberix.app.databinding.FragmentMineTabBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    @Test
    public void theFirstMissingViewIsNamed() {
        // An empty layout has none of the required IDs, so bind stops at the first lookup that
        // fails.
        LinearLayout root = new LinearLayout(AppSupport.context());
        NullPointerException missing = assertThrows(NullPointerException.class, () -> FragmentMineTabBinding.bind(root));
        assertEquals("Missing required view with ID: com.quaberix.app:id/calibrateButton", missing.getMessage());
    }
}

/*
 * Stores a balance through SharedManager and reads it back, then checks that the raw preference
 * does not hold the plain number.
 */
package com.milanix.epwk_lib.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.milanix.epwk_lib.uc.UCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedManagerTest {

    @Test
    public void balanceIsStoredEncodedAndReadBack() {
        // The test reaches the preferences through the manager's settings field to see exactly
        // what was written.
        SharedManager sm = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        sm.set_Balance("1024.50");
        assertEquals("1024.50", sm.getBalance());
        String stored = sm.settings.getString("USER_BALANCE", "");
        // The plain "1024.50" must not appear in the stored text, even as part of a longer string.
        assertFalse(stored.contains("1024.50"));
        // the stored form is the UCenter cipher of the doubled value
        assertEquals("1024.501024.50", UCenter.getInstance(null).decode(stored));
    }
}

/*
 * Checks that a first launch with no stored session goes from SplashActivity straight to Login.
 */
package com.welrolix.www.welrolix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void cleanInstallReachesLogin() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Login.class, AppHost.next().getClass());
    }
}

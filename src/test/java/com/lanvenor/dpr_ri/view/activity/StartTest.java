package com.lanvenor.dpr_ri.view.activity;

import static org.junit.Assert.assertTrue;

import com.lanvenor.dpr_ri.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher start, as a user goes through it, against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartReachesTheHomeTabFilledFromTheServer() {
        MainActivity main = AppHarness.start();
        String screen = AppHarness.texts(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Rapat paripurna menyetujui jadwal masa sidang baru"));
    }
}

/*
 * Initializes AppConfig under two Robolectric device configurations and checks the static fields
 * it derives. At xhdpi, density 2, a 400 by 600 dp screen gives 800 by 1200 pixels and every text
 * size doubles. The square mdpi case pins down that equal sides count as not portrait.
 */
package com.elranix.picwordssolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    @Config(qualifiers = "w400dp-h600dp-xhdpi")
    public void fillsScreenAndTextSizesInPixels() {
        AppConfig.Initialize(RuntimeEnvironment.getApplication());

        assertEquals(2f, AppConfig.dip, 0f);
        assertEquals(400, AppConfig.screen_width_dp);
        assertEquals(600, AppConfig.screen_height_dp);
        // 400 dp times density 2 is 800 pixels, and 600 dp gives 1200.
        assertEquals(800, AppConfig.screen_width);
        assertEquals(1200, AppConfig.screen_height);
        assertTrue(AppConfig.is_portrait);
        assertEquals(800, AppConfig.screen_min);
        assertEquals(1200, AppConfig.screen_max);
        assertTrue(AppConfig.isInitialized());

        // The theme's Material sizes, 14, 18 and 22 sp, at two pixels a dip.
        assertEquals(28f, AppConfig.text_small, 0f);
        assertEquals(36f, AppConfig.text_medium, 0f);
        assertEquals(44f, AppConfig.text_large, 0f);
        // Tiny is small minus the small-to-medium gap, 28 - (36 - 28) = 20; the next three are
        // midpoints: (20 + 28) / 2 = 24, (28 + 36) / 2 = 32 and (36 + 44) / 2 = 40.
        assertEquals(20f, AppConfig.text_tiny, 0f);
        assertEquals(24f, AppConfig.text_tiny_small, 0f);
        assertEquals(32f, AppConfig.text_small_medium, 0f);
        assertEquals(40f, AppConfig.text_medium_large, 0f);
    }

    @Test
    @Config(qualifiers = "w600dp-h600dp-mdpi")
    public void squareScreenIsNotPortrait() {
        AppConfig.Initialize(RuntimeEnvironment.getApplication());

        assertFalse(AppConfig.is_portrait);
        assertEquals(600, AppConfig.screen_min);
        assertEquals(600, AppConfig.screen_max);
    }
}

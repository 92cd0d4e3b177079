package com.zalviria.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

    @Test
    public void readsRgbAndHexAndGivesMinusOneForAnythingElse() {
        assertEquals(Color.rgb(0, 65, 98), ColorUtils.parseColor("rgb(0,65,98)"));
        assertEquals(Color.rgb(10, 20, 30), ColorUtils.hex2argb(" rgb( 10, 20 ,30 ) "));
        assertEquals(0x80FF0000, ColorUtils.parseColor("#80FF0000"));
        assertEquals(-1, ColorUtils.parseColor(""));
        assertEquals(-1, ColorUtils.parseColor(null));
        assertEquals(-1, ColorUtils.hex2argb("rgb(1,2)"));
        assertEquals(-1, ColorUtils.hex2argb("#zz"));
    }
}

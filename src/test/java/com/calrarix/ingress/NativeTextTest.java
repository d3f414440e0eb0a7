/*
 * Checks NativeText, which draws a list of null-terminated strings into a square RGBA texture and
 * returns a status code and four UV ints per string. A 128-pixel texture fits all three test
 * strings, with the third wrapping to a second row. A 16-pixel texture fails with -2 and leaves
 * the texture null and the UV data zeroed.
 */
package com.calrarix.ingress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeTextTest {

    /**
     * Builds the input that GenerateNativeText takes: each string followed by '\0', then one more
     * '\0' to end the list.
     */
    private static byte[] strings(String... texts) {
        StringBuilder joined = new StringBuilder();
        for (String text : texts) {
            joined.append(text).append('\0');
        }
        return joined.append('\0').toString().getBytes(Charset.defaultCharset());
    }

    @Test
    public void drawsEachStringLeftToRightAndWrapsRows() {
        NativeText text = new NativeText();
        // 0 means the layout succeeded at a texture size of 128.
        assertEquals(0, text.GenerateNativeText(strings("Portal", "XM", "WWWWWWWW"), 128));

        int[] uv = text.GetUvData();
        // Three strings at four ints each give 12.
        assertEquals(12, uv.length);
        assertEquals(0, uv[0]);
        assertEquals(0, uv[1]);
        // The second string follows the first on its row
        assertEquals(uv[2], uv[4]);
        assertEquals(uv[1], uv[5]);
        // The third does not fit the rest of the row and starts the next one
        assertEquals(0, uv[8]);
        // uv[3] of the first string is the y where the next row starts, so the wrapped third
        // string starts there at x 0.
        assertEquals(uv[3], uv[9]);
        assertTrue(uv[3] > 0);

        byte[] texture = text.GetTexture();
        // 128 x 128 pixels at 4 bytes each is 65536 bytes.
        assertEquals(128 * 128 * 4, texture.length);
        boolean drawn = false;
        // Any non-zero byte shows that something was drawn on the otherwise zero texture.
        for (byte b : texture) {
            drawn |= b != 0;
        }
        assertTrue(drawn);
    }

    @Test
    public void aRowPastTheBottomFailsAndLeavesTheTextureUnset() {
        NativeText text = new NativeText();
        // At 16 pixels a row would fall past the bottom edge, so -2 is returned.
        assertEquals(-2, text.GenerateNativeText(strings("A", "B"), 16));
        assertNull(text.GetTexture());
        // Two strings at four ints each, all left at zero.
        assertArrayEquals(new int[8], text.GetUvData());
    }
}

package com.calrarix.ingress;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class NativeText {

    private byte[] textureData;
    private int[]  uvData;

    public int[] GetUvData() {
        return uvData;
    }

    public byte[] GetTexture() {
        return textureData;
    }

    private static final int TEXT_SIZE = 24;

    public int GenerateNativeText(final byte[] rawText, final int textureSize) {
        final int TEXTURE_SIZE = textureSize;

        final Bitmap bitmap = Bitmap.createBitmap(TEXTURE_SIZE, TEXTURE_SIZE, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE);

        // Split the incoming string into the sub-strings at the null terminators
        // We want to know in advance the total number so we can alloc the storage for the UVs
        int index = 0;
        int count = 0;
        // The input is a sequence of zero-terminated strings ended by an empty string, so it must
        // end in two zero bytes; a missing terminator overruns the array.
        while (rawText[index] != 0) {
            while (rawText[index] != 0) { ++index; }
            ++index;

            ++count;
        }
        // Four ints per string: x, top y, width, height.
        uvData = new int[count * 4];

        final int textAlign  = 0;

        Paint.FontMetrics fm = new Paint.FontMetrics();
        textPaint.getFontMetrics(fm);
        int ascent = (int) Math.ceil(-fm.top);
        // Row height spans top to bottom of the font, so rows never overlap; ascent places the
        // baseline below the row top.
        int sectionHeight = (int) Math.ceil(fm.bottom - fm.top); // Draw range.

        // Baseline of the current row
        int y = ascent;

        int drawX = textAlign;
        int indexBase = 0;

        int i = 0;
        for (i = 0, index = 0; rawText[index] != 0; ++i) {
            for (indexBase = index; rawText[index] != 0; ++index) { }

            String measurementString = new String(rawText, indexBase, index - indexBase, Charset.defaultCharset());
            int textWidth = (int) Math.ceil(textPaint.measureText(measurementString));

            // A string that does not fit the current row wraps to the next; one wider than the
            // texture is still placed and clipped.
            if ((drawX + textWidth) > TEXTURE_SIZE) {
                y += sectionHeight;
                drawX = textAlign;
            }

            // Returns -2 once a row (its top ascent above the baseline) would extend past the
            // bottom; uvData is then partly filled and textureData is not updated.
            if ((y - ascent) > (TEXTURE_SIZE - sectionHeight)) {
                return -2;
            }

            uvData[i * 4 + 0] = drawX;
            uvData[i * 4 + 1] = y - ascent;
            uvData[i * 4 + 2] = textWidth;
            uvData[i * 4 + 3] = sectionHeight;

            canvas.drawText(measurementString, drawX, y, textPaint);
            drawX += textWidth + 0;

            index += 1;
        }

        // ARGB_8888 uses four bytes per pixel, so a 256 texture needs 262144 bytes.
        textureData = new byte[TEXTURE_SIZE * TEXTURE_SIZE * 4];
        bitmap.copyPixelsToBuffer(ByteBuffer.wrap(textureData));

        return 0;
    }
}

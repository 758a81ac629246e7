/*
 * Robolectric tests of FontManager's static text drawing, run in the native graphics mode so that
 * drawn pixels can be read. Text_Prepare sets up a 200 by 100 bitmap, Text_Draw writes into it and
 * inked measures the result; Text_Complete then releases the bitmap and canvas.
 */
package jp.quatenex.SJLGBZLFR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.text.TextPaint;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Text drawn for the engine; pixels need the native graphics mode. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontManagerTest extends LaunchedGame {

	/** The first and last row and the first column that text was drawn in (-1 for none), and its pixels of full colour. */
	private static int[] inked(Bitmap bitmap) {
		// The first row starts at -1 and the column at Integer.MAX_VALUE so the first inked pixel
		// sets both. A pixel counts as inked when its top 8 bits, the alpha, are nonzero, and as
		// full colour only when it equals the opaque 0xFF336699.
		int[] box = {-1, -1, Integer.MAX_VALUE, 0};
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (bitmap.getPixel(x, y) >>> 24 != 0) {
					box[0] = box[0] < 0 ? y : box[0];
					box[1] = y;
					box[2] = Math.min(box[2], x);
					box[3] += bitmap.getPixel(x, y) == 0xFF336699 ? 1 : 0;
				}
		return box;
	}

	private static int[] draw(String text, int align) {
		FontManager.Text_Prepare(200, 100);
		// Colour 0x336699 is passed without alpha, yet inked looks for 0xFF336699, so the drawn
		// text must come out opaque.
		FontManager.Text_Draw(0, 0, 200, 100, text, 0, 0x336699, 0, align);
		return inked(FontManager.mBitmap);
	}

	@Test
	public void fontHandlesStayInPlaceWhenOneIsFreed() {
		FontManager.mTextPaints.clear();
		// Font_Init returns the next slot in mTextPaints, 0, 1 and 2 after clearing, whatever its
		// first argument is (here 0, 1 and 4).
		assertEquals(0, FontManager.Font_Init(0, null, 20));
		assertEquals(1, FontManager.Font_Init(1, null, 20));
		assertEquals(2, FontManager.Font_Init(4, null, 20));
		TextPaint last = FontManager.mTextPaints.get(2);
		// Freeing slot 1 leaves a null in its place instead of removing it, so handle 2 still
		// names the same TextPaint.
		FontManager.Font_Free(1);
		assertNull(FontManager.mTextPaints.get(1));
		assertSame(last, FontManager.mTextPaints.get(2));
	}

	@Test
	public void textIsDrawnAlignedAndWrappedThenUploaded() {
		FontManager.mTextPaints.clear();
		FontManager.Font_Init(0, null, 20);
		int[] left = draw("Hi", 0);
		assertTrue(left[0] >= 0 && left[2] < 10);
		assertTrue(left[3] > 0);
		// Alignment 1 centres the text and 2 right-aligns it: Hi starts past column 80 or past
		// column 160 of the 200-pixel width, compared with under 10 for alignment 0.
		assertTrue(draw("Hi", 1)[2] > 80);
		assertTrue(draw("Hi", 2)[2] > 160);
		int[] wrapped = draw("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWW", 0);
		// Text wider than 200 pixels and an explicit newline must both push the last inked row at
		// least 15 pixels below that of a single line.
		assertTrue(wrapped[1] > left[1] + 15);
		assertTrue(draw("one\ntwo", 0)[1] > left[1] + 15);

		FontManager.Text_Complete();
		assertNull(FontManager.mBitmap);
		assertNull(FontManager.mCanvas);
		// After Text_Complete, drawing must not throw and must not recreate the bitmap until the
		// next Text_Prepare.
		FontManager.Text_Draw(0, 0, 200, 100, "Hi", 0, 0, 0, 0);
		assertNull(FontManager.mBitmap);
	}
}

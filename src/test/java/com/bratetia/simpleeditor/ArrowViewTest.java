/*
 * Checks ArrowView's size and drawing at density 3. Measured with unspecified specs, it should be
 * 36 x 21 pixels. Drawn into a bitmap of exactly that size after setColor, it should fill a
 * downward triangle in that colour and leave the pixels beside the tip transparent.
 */
package com.bratetia.simpleeditor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi", application = Application.class)
public class ArrowViewTest {

    @Test
    public void measuresTwelveBySevenDpAndDrawsADownwardTriangleInItsColour() {
        ArrowView view = new ArrowView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(36, view.getMeasuredWidth());   // 12 dp at density 3
        assertEquals(21, view.getMeasuredHeight());  // 7 dp
        view.layout(0, 0, 36, 21);
        view.setColor(Color.BLUE);

        // Matching the layout size maps view pixels one-to-one; a new ARGB_8888 bitmap starts all
        // zero, so untouched pixels read 0.
        Bitmap bitmap = Bitmap.createBitmap(36, 21, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        assertEquals(Color.BLUE, bitmap.getPixel(18, 2));   // wide at the top
        assertEquals(Color.BLUE, bitmap.getPixel(18, 17));  // narrowing to the tip
        assertEquals(0, bitmap.getPixel(2, 17));            // clear beside the tip
        assertEquals(0, bitmap.getPixel(33, 17));
    }
}

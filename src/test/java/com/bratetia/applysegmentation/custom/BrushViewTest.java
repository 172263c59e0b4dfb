/*
 * Draws a brush cursor view into a 100 x 80 bitmap and checks that it paints a solid red disc of
 * its radius centred in its bounds, and nothing outside it.
 */
package com.bratetia.applysegmentation.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class BrushViewTest {

    @Test
    public void drawsARedCircleOfItsRadiusAtItsCentre() {
        BrushView view = new BrushView(RuntimeEnvironment.getApplication(), null);
        // A radius of 20 on a 100 x 80 layout puts the centre at (50, 40).
        view.radius = 20f;
        view.layout(0, 0, 100, 80);

        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        assertEquals(Color.RED, bitmap.getPixel(50, 40));
        // 18 pixels out is inside the 20-pixel radius yet clear of the anti-aliased rim.
        assertEquals(Color.RED, bitmap.getPixel(50 + 18, 40));
        assertEquals(Color.RED, bitmap.getPixel(50, 40 - 18));
        // 23 pixels out lies past the rim, so the pixel is fully clear.
        assertEquals(0, bitmap.getPixel(50 + 23, 40));
        assertEquals(0, bitmap.getPixel(50, 40 + 23));
        // A corner far from the disc shows the view draws no background.
        assertEquals(0, bitmap.getPixel(2, 2));
    }
}

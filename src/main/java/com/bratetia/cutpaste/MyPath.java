package com.bratetia.cutpaste;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One brush stroke of the crop screen's edit step: its path in bitmap coordinates and the paint
 * (draw or erase, brush width) it was made with.
 */
public class MyPath {
    Path path;
    Paint paint;

    MyPath(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
    }
}

/*
 * Maps each touch from screen to picture pixels through the inverse of displayMatrix and draws the
 * stroke straight into bitmap, so each edit lands in the picture itself. fit() sets the centred
 * display matrix and copies it to the activity. The brush cursor follows the finger and is visible
 * only while a stroke is in progress.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.ArrayList;

// The draw tool's surface: shows the working picture and paints strokes onto it with the paint's shader
// (a pattern, or the original picture to erase). Each finished stroke is kept in paths.
public class DrawView extends ImageView {
  public final EditorActivity activity;
  public final ArrayList paths = new ArrayList();
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  public final Matrix displayMatrix = new Matrix();
  public Bitmap pattern;
  public Bitmap bitmap;
  public float strokeWidth = 30;
  public Path stroke;

  public DrawView(EditorActivity activity) {
    super(activity);
    this.activity = activity;
    setScaleType(ScaleType.MATRIX);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  @Override
  public void setImageBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    super.setImageBitmap(bitmap);
    fit();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    fit();
  }

  // Shows the whole picture centred; the Fit button goes back to this.
  public void fit() {
    // Does nothing before a picture is set or the view is laid out; onSizeChanged calls it again
    // once the view has a size.
    if (bitmap == null || getWidth() == 0) return;
    // Picks the smaller ratio so the whole picture fits. A 2000×1000 picture in a 1080×1920 view
    // gives s = min(0.54, 1.92) = 0.54, a 1080×540 image shifted down by (1920 − 540) / 2 = 690.
    float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    displayMatrix.setScale(s, s);
    displayMatrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
    setImageMatrix(displayMatrix);
    activity.savedMatrix = new Matrix(displayMatrix);
  }

  /**
   * MSCALE_X equals the zoom as long as the matrix holds only a uniform scale plus a translation,
   * which is how fit() sets it.
   */
  public float scale() {
    float[] values = new float[9];
    displayMatrix.getValues(values);
    return values[Matrix.MSCALE_X];
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The inverse turns the touch point into bitmap coordinates, because paintStroke draws on the
    // bitmap rather than on the screen.
    Matrix inverse = new Matrix();
    displayMatrix.invert(inverse);
    float[] p = {event.getX(), event.getY()};
    inverse.mapPoints(p);
    View cursor = activity.brushCursor;
    cursor.setTranslationX(event.getX() - cursor.getWidth() / 2f);
    cursor.setTranslationY(event.getY() - cursor.getHeight() / 2f);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        stroke = new Path();
        stroke.moveTo(p[0], p[1]);
        cursor.setVisibility(View.VISIBLE);
        break;
      case MotionEvent.ACTION_MOVE:
        stroke.lineTo(p[0], p[1]);
        paintStroke();
        break;
      case MotionEvent.ACTION_UP:
        // The 0.1-pixel step gives a tap without movement a tiny segment, so the round cap paints
        // a dot.
        stroke.lineTo(p[0] + 0.1f, p[1]);
        paintStroke();
        paths.add(new PathData(stroke, pattern, strokeWidth));
        // Each finished stroke empties the activity's undoStack.
        activity.undoStack.clear();
        cursor.setVisibility(View.INVISIBLE);
        break;
      default:
        cursor.setVisibility(View.INVISIBLE);
    }
    return true;
  }

  /**
   * The width is in picture pixels, so a width of 30 looks thinner on screen when the picture is
   * shown scaled down.
   */
  public void paintStroke() {
    paint.setStrokeWidth(strokeWidth);
    new Canvas(bitmap).drawPath(stroke, paint);
    invalidate();
  }
}

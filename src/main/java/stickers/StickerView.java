/*
 * Draws a bitmap through its own matrix and changes that matrix by touch. A drag translates it,
 * the rotate handle or a second finger scales and rotates it about a pivot, and the flip handle
 * mirrors it about its centre. Handles sit on the bitmap's corners mapped through the matrix, so
 * they follow every rotation. attachState shares the matrix object with a StickerState, and
 * delete, edit and selection go to the OperationListener.
 */
package stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

// A picture on the editor's sticker container that the finger moves; while in edit it shows a frame and
// four handles: X deletes, E edits, F flips, R rotates and scales. Two fingers scale and rotate too.
public class StickerView extends View {
  public interface OperationListener {
    void onDeleteClick();

    void onEdit(StickerView sticker);

    void onTouched(StickerView sticker);
  }

  public Matrix matrix = new Matrix();
  public int containerWidth;
  public int containerHeight;
  public boolean isImage = true;
  public boolean inEdit;
  public boolean moving;
  public int sourceIndex;
  public int textIndex;
  public int frameIndex;
  public int overlayIndex;
  public String text;
  public Bitmap bitmap;
  public StickerState state;
  public OperationListener operationListener;
  public int stickerNo;
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  public final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final float radius;
  public final Matrix startMatrix = new Matrix();
  public final PointF pivot = new PointF();
  /**
   * Gesture in progress: 0 none, 1 drag, 2 rotate handle, 3 two-finger turn.
   */
  public int mode;
  public float lastX, lastY, startAngle, startDistance;

  public StickerView(Context context) {
    super(context);
    // The handle radius is 12 dp in pixels, so at density 3 it is 36 px.
    radius = 12 * context.getResources().getDisplayMetrics().density;
    handlePaint.setTextAlign(Paint.Align.CENTER);
    handlePaint.setTextSize(radius);
    handlePaint.setStrokeWidth(2);
  }

  public void setImage(Bitmap bitmap) {
    setBitmap(bitmap, true);
  }

  // Shows bitmap; reset places it half the container wide in the middle.
  public void setBitmap(Bitmap bitmap, boolean reset) {
    this.bitmap = bitmap;
    if (reset) {
      // Scales the bitmap to half the container width, then centres it both ways. A 400-px bitmap
      // in a 1080-px container gets 1.35. The container sizes must be set before this runs.
      float s = containerWidth / 2f / bitmap.getWidth();
      matrix.setScale(s, s);
      matrix.postTranslate((containerWidth - bitmap.getWidth() * s) / 2, (containerHeight - bitmap.getHeight() * s) / 2);
    }
    invalidate();
  }

  public void setStickerNo(int number) {
    stickerNo = number;
  }

  public int getStickerNo() {
    return stickerNo;
  }

  public void setOperationListener(OperationListener listener) {
    operationListener = listener;
  }

  public void setInEdit(boolean inEdit) {
    this.inEdit = inEdit;
    invalidate();
  }

  public void attachState(StickerState state) {
    this.state = state;
    // The state gets the same matrix object, not a copy, so every later move is already in it.
    state.matrix = matrix;
  }

  public void setText(String text) {
    this.text = text;
  }

  public Matrix getStickerMatrix() {
    return matrix;
  }

  public void getMidPoint(PointF out) {
    // The bitmap's centre mapped to screen is the pivot for flipping and for the rotate handle.
    float[] p = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
    matrix.mapPoints(p);
    out.set(p[0], p[1]);
  }

  // Corners on screen: top-left, top-right, bottom-right, bottom-left.
  public float[] corners() {
    float w = bitmap.getWidth(), h = bitmap.getHeight();
    float[] p = {0, 0, w, 0, w, h, 0, h};
    matrix.mapPoints(p);
    return p;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (bitmap == null) return;
    canvas.drawBitmap(bitmap, matrix, paint);
    if (!inEdit) return;
    float[] c = corners();
    handlePaint.setColor(Color.WHITE);
    // The modulo wraps the last edge from bottom-left back to top-left.
    for (int i = 0; i < 4; i++) canvas.drawLine(c[2 * i], c[2 * i + 1], c[(2 * i + 2) % 8], c[(2 * i + 3) % 8], handlePaint);
    // Labels follow corner order, so R sits bottom-right and F bottom-left; only X gets the first
    // colour.
    String[] labels = {"X", "E", "R", "F"};
    for (int i = 0; i < 4; i++) {
      handlePaint.setColor(i == 0 ? 0xFFE53935 : 0xFFFF4081);
      canvas.drawCircle(c[2 * i], c[2 * i + 1], radius, handlePaint);
      handlePaint.setColor(Color.WHITE);
      canvas.drawText(labels[i], c[2 * i], c[2 * i + 1] + radius / 3, handlePaint);
    }
  }

  public int handleAt(float x, float y) {
    float[] c = corners();
    // The hit area is 1.5 times the drawn radius; if two corners overlap, the first in order wins.
    for (int i = 0; i < 4; i++) if (Math.hypot(x - c[2 * i], y - c[2 * i + 1]) < radius * 1.5) return i;
    return -1;
  }

  public boolean contains(float x, float y) {
    Matrix inverse = new Matrix();
    // The point is tested in the bitmap's own coordinates, so a rotated sticker is hit only inside
    // its rotated outline.
    matrix.invert(inverse);
    float[] p = {x, y};
    inverse.mapPoints(p);
    return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
  }

  public void startTurn(float x, float y) {
    // The turn is always applied to this snapshot rather than added step by step, so moves do not
    // compound.
    startMatrix.set(matrix);
    startAngle = (float) Math.toDegrees(Math.atan2(y - pivot.y, x - pivot.x));
    startDistance = (float) Math.hypot(x - pivot.x, y - pivot.y);
  }

  public void turn(float x, float y) {
    // Scale is the current finger distance from the pivot over the starting one, so 150 px after
    // 100 px gives 1.5. The angle is the change in bearing.
    float scale = (float) Math.hypot(x - pivot.x, y - pivot.y) / startDistance;
    float angle = (float) Math.toDegrees(Math.atan2(y - pivot.y, x - pivot.x)) - startAngle;
    matrix.set(startMatrix);
    matrix.postScale(scale, scale, pivot.x, pivot.y);
    matrix.postRotate(angle, pivot.x, pivot.y);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    if (bitmap == null) return false;
    float x = e.getX(), y = e.getY();
    switch (e.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        int handle = inEdit ? handleAt(x, y) : -1;
        if (handle == 0) {
          operationListener.onDeleteClick();
          return true;
        } else if (handle == 1) {
          operationListener.onEdit(this);
          return true;
        } else if (handle == 3) {
          getMidPoint(pivot);
          matrix.postScale(-1, 1, pivot.x, pivot.y);
          invalidate();
          return true;
        } else if (handle == 2) {
          mode = 2;
          getMidPoint(pivot);
          startTurn(x, y);
          return true;
        }
        // Returning false for a touch outside the bitmap leaves the gesture to the views below.
        if (!contains(x, y)) return false;
        mode = 1;
        moving = true;
        lastX = x;
        lastY = y;
        operationListener.onTouched(this);
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        // A second finger turns the sticker only if the first finger started a gesture; that first
        // finger becomes the pivot.
        if (mode == 0) break;
        mode = 3;
        pivot.set(e.getX(0), e.getY(0));
        startTurn(e.getX(1), e.getY(1));
        break;
      case MotionEvent.ACTION_MOVE:
        if (mode == 1) {
          matrix.postTranslate(x - lastX, y - lastY);
          lastX = x;
          lastY = y;
        } else if (mode == 2) {
          turn(x, y);
        } else if (mode == 3 && e.getPointerCount() > 1) {
          turn(e.getX(1), e.getY(1));
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // A lifted second finger does not end mode 3; only the last finger's lift or a cancel
        // resets the gesture.
        mode = 0;
        moving = false;
        break;
    }
    invalidate();
    return true;
  }
}

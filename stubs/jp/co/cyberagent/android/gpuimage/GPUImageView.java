// Stand-in for GPUImage's GPUImageView: shows the image at the set ratio in a plain ImageView.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends FrameLayout {
  public final GPUImage gpuImage;
  public final ImageView imageView;
  public float ratio;

  public GPUImageView(Context context) {
    this(context, null);
  }

  public GPUImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    gpuImage = new GPUImage(context);
    imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (ratio > 0) {
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      int height = View.MeasureSpec.getSize(heightMeasureSpec);
      if (width / ratio <= height) height = Math.round(width / ratio);
      else width = Math.round(height * ratio);
      widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
      heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setRatio(float ratio) {
    this.ratio = ratio;
    requestLayout();
  }

  public void setImage(Bitmap bitmap) {
    gpuImage.setImage(bitmap);
    requestRender();
  }

  public void setScaleType(GPUImage.ScaleType scaleType) {
    imageView.setScaleType(
        scaleType == GPUImage.ScaleType.CENTER_CROP
            ? ImageView.ScaleType.CENTER_CROP
            : ImageView.ScaleType.FIT_CENTER);
  }

  public void setFilter(GPUImageFilter filter) {
    gpuImage.setFilter(filter);
    requestRender();
  }

  public GPUImage getGPUImage() {
    return gpuImage;
  }

  /**
   * Shows the bitmap unfiltered; the library renders the image through the set filter with OpenGL,
   * but this stub ignores the filter.
   */
  public void requestRender() {
    imageView.setImageBitmap(gpuImage.image);
  }
}

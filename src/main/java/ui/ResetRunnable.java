package ui;

import com.bratetia.simpleeditor.EditorActivity;

// After the paywall: applies the quote the user had picked.
public class ResetRunnable implements Runnable {
  public final EditorActivity activity;

  public ResetRunnable(EditorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.shapeAdapter.apply(activity.selectedShapeIndex);
  }
}

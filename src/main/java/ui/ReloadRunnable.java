package ui;

import com.bratetia.simpleeditor.EditorActivity;

// Redraws the caption's background card at the caption's current size.
public class ReloadRunnable implements Runnable {
  public final EditorActivity activity;

  public ReloadRunnable(EditorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.textAdapter != null) activity.textAdapter.apply(activity.textAdapter.selectedPosition);
  }
}

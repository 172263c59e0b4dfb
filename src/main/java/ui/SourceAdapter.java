/*
 * Lists six font names and, when one is applied, sets the caption's typeface to the Typeface at
 * the same index in FACES.
 */
package ui;

import android.graphics.Typeface;

import com.bratetia.simpleeditor.EditorActivity;

import java.util.Arrays;

// The text tool's fonts.
public class SourceAdapter extends ItemAdapter {
  public static final Typeface[] FACES = {
    Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE,
    Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC), Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC)
  };

  public SourceAdapter(EditorActivity activity) {
    super(activity, Arrays.asList("Plain", "Bold", "Serif", "Mono", "Fancy", "Italic"));
  }

  @Override
  public String label(int position) {
    return (String) items.get(position);
  }

  @Override
  public void apply(int position) {
    // FACES and the label list must keep the same order and length, because a position is used
    // directly as an index into FACES.
    activity.captionText.setTypeface(FACES[position]);
  }
}

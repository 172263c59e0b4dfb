package styleable;

import com.bratetia.applysegmentation.R;

/** NativeViewLarge's attributes: index 0 is dark. */
public class StyleableAttrs {
    public static final int[] NativeViewLarge = R.styleable.NativeViewLarge;
}

// Stand-in for the Facebook SDK's ShareButton (it can't inflate here without the SDK set up): a plain button.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ShareButton extends Button {
    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

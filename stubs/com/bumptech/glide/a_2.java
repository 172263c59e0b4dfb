// Stand-in for Glide 4's entry point as the splash reaches it (c: Glide for a context, g: a request
// manager for an activity, n: a drawable request, F: into a view); it hands on to the real Glide 3.
// The manager is made directly and lives as long as the app: Glide 3's own lookup of an activity's
// manager loads the old support library's FragmentActivity, which can't load here. The request
// names no model, so Glide shows the view's own image.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import java.util.Collections;

public final class a_2 {
    private RequestManager manager;
    private DrawableTypeRequest<Integer> request;

    public static a_2 c(Context context) {
        Glide.get(context);
        return new a_2();
    }

    public a_2 g(Activity activity) {
        manager = new RequestManager(activity.getApplicationContext(), listener -> listener.onStart(),
                Collections::emptySet);
        return this;
    }

    public a_2 n() {
        request = manager.load((Integer) null);
        return this;
    }

    public Target F(ImageView view) {
        return request.placeholder(view.getDrawable()).into(view);
    }
}

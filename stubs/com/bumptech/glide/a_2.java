// Stand-in for Glide 4's entry point as the splash reaches it (c: the request-manager retriever,
// g: the manager for an activity, n: a drawable request, F: into a view); it hands on to the real
// Glide 3 (Glide.with(activity)). The request names no model, so Glide shows the view's own image.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

public final class a_2 {
    private RequestManager manager;
    private DrawableTypeRequest<Integer> request;

    public static a_2 c(Context context) {
        Glide.get(context);
        return new a_2();
    }

    public a_2 g(Activity activity) {
        manager = Glide.with(activity);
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

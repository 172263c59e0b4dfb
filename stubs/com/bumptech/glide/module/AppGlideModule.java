// Stand-in for Glide 4's AppGlideModule (Glide 3.7.0 has none), as Glide 3's GlideModule: the app changes no options and
// registers no components.
package com.bumptech.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

public abstract class AppGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}

package com.bratetia.applysegmentation;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty subclass; all behaviour comes from AppGlideModule.
 */
public final class MyAppGlideModule extends AppGlideModule {}

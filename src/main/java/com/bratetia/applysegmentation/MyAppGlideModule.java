package com.bratetia.applysegmentation;

import m2.b_2;

/**
 * Empty subclass; all behaviour comes from b_2.
 */
public final class MyAppGlideModule extends b_2 {}

// Stand-in for GPUImage's GPUImageFilter, the base filter: the stand-in renderer draws the image unchanged.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {}

package jp.co.cyberagent.android.gpuimage;

import androidx.databinding.DataBinderMapper;

// Stand-in for the GPUImage library's generated DataBinderMapperImpl: it has no binding layouts.
public class DataBinderMapperImpl extends DataBinderMapper {
}

package com.divyanshu.colorseekbar;

import androidx.databinding.DataBinderMapper;

// Stand-in for the ColorSeekBar library's generated DataBinderMapperImpl: it has no binding layouts.
public class DataBinderMapperImpl extends DataBinderMapper {
}

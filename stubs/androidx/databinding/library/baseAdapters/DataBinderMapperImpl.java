package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

// Stand-in for the data-binding adapters library's generated DataBinderMapperImpl: it has no binding layouts.
public class DataBinderMapperImpl extends DataBinderMapper {
}

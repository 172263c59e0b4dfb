package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

// Stand-in for the data-binding runtime's DataBinderMapper: a mapper that knows no binding layouts
// unless a subclass says otherwise.
public abstract class DataBinderMapper {

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        return 0;
    }

    public String convertBrIdToString(int id) {
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}

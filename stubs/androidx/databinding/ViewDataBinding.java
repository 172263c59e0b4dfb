package androidx.databinding;

// Stand-in for the data-binding runtime's ViewDataBinding, the base of generated bindings.
public abstract class ViewDataBinding {
}

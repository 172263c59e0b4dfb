// Stand-in for the old support library's android.arch.lifecycle type (not served here): the support
// FragmentActivity and Fragment that Glide 3.7 names implement these, so Glide needs them to load.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}

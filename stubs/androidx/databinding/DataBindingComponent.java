package androidx.databinding;

// Stand-in for the data-binding runtime's DataBindingComponent (the binding adapters' provider).
public interface DataBindingComponent {
}

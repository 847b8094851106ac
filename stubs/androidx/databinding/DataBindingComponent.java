// Stand-in for androidx.databinding.DataBindingComponent (the data-binding runtime is not served).
package androidx.databinding;

/** Supplies binding adapters to generated bindings; this project's bindings use none. */
public interface DataBindingComponent {
}

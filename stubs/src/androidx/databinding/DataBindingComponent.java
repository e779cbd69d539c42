// Stands in for androidx.databinding.DataBindingComponent (the interface that the data-binding
// compiler generates in each app; it lists binding-adapter providers). The app has none, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}

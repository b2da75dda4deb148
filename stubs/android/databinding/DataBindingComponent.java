/*
 * Stand-in for the data binding runtime (com.android.databinding:library), which no registry here
 * serves: the binding component that generated bindings are handed. MainDrawerBinding only
 * passes it on, so it declares nothing.
 */
package android.databinding;

public interface DataBindingComponent {
}

package androidx.databinding;

/**
 * The app's binding component. A data-binding build generates this interface with a getter for each binding
 * adapter that is an instance method; the app's adapters are all static, so it has no members.
 */
public interface DataBindingComponent {
}

package android.databinding;

/**
 * Stand-in for data binding's ViewDataBinding (its runtime is not served): the base of the binding
 * classes that DataBindingUtil hands out.
 */
public abstract class ViewDataBinding {
}

package androidx.databinding;

/**
 * Empty: every binding adapter of the app is static, so no component methods are needed.
 */
public interface DataBindingComponent {
}

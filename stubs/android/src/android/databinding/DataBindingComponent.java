// Stand-in for the data binding compiler's generated android.databinding.DataBindingComponent:
// the app declares no instance binding adapters, so the generated interface has no members.
package android.databinding;

public interface DataBindingComponent {
}

// The binding of layout/activity_login.xml, written as the data-binding compiler would generate it.
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the login screen. It holds plain containers plus two nested bindings, one for each
 * included form. The portrait and landscape views are reached through clPortraitScreenContainer
 * and clLandscapeScreenContainer, not through fields here.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    public final LinearLayout container;
    /**
     * Nested binding of the horizontal form. Its views are reached as
     * clLandscapeScreenContainer.editPin and so on.
     */
    public final LayoutLoginHorizontalBinding clLandscapeScreenContainer;
    public final LayoutLoginVerticalBinding clPortraitScreenContainer;
    public final LinearLayout llHorizontal;
    public final LinearLayout llVertical;
    /**
     * Despite its name, this field is typed as ConstraintLayout, not ProgressBar, so only layout
     * and View calls apply to it.
     */
    public final ConstraintLayout progressBar;

    /**
     * Parameter order must mirror the field assignments. llHorizontal and llVertical share a type,
     * so swapping them would still type-check.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout container,
            LayoutLoginHorizontalBinding clLandscapeScreenContainer,
            LayoutLoginVerticalBinding clPortraitScreenContainer,
            LinearLayout llHorizontal,
            LinearLayout llVertical,
            ConstraintLayout progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.clLandscapeScreenContainer = clLandscapeScreenContainer;
        this.clPortraitScreenContainer = clPortraitScreenContainer;
        this.llHorizontal = llHorizontal;
        this.llVertical = llVertical;
        this.progressBar = progressBar;
    }
}

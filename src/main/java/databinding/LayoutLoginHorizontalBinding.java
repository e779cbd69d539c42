// The binding of layout/layout_login_horizontal.xml, written as the data-binding compiler would generate it.
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the horizontal login form, nested in ActivityLoginBinding as
 * clLandscapeScreenContainer. It has the same eight field names and types as
 * LayoutLoginVerticalBinding, but the two share no supertype below ViewDataBinding, so code
 * serving both orientations must handle each type separately.
 */
public abstract class LayoutLoginHorizontalBinding extends ViewDataBinding {
    /**
     * btnLogin, btnOrientation and btnPermission are TextViews, not Buttons.
     */
    public final TextView btnLogin;
    public final TextView btnOrientation;
    public final TextView btnPermission;
    /**
     * editDisplayId and editPin are the form's only EditText fields; entered text is read from
     * them.
     */
    public final EditText editDisplayId;
    public final EditText editPin;
    public final ImageView ivBackground;
    public final TextView tvError;
    public final TextView tvNoInternet;

    /**
     * Assignments mirror the parameter order. Five TextView parameters share a type, so a
     * reordering in the subclass call would still type-check.
     */
    protected LayoutLoginHorizontalBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView btnLogin,
            TextView btnOrientation,
            TextView btnPermission,
            EditText editDisplayId,
            EditText editPin,
            ImageView ivBackground,
            TextView tvError,
            TextView tvNoInternet) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.btnOrientation = btnOrientation;
        this.btnPermission = btnPermission;
        this.editDisplayId = editDisplayId;
        this.editPin = editPin;
        this.ivBackground = ivBackground;
        this.tvError = tvError;
        this.tvNoInternet = tvNoInternet;
    }
}

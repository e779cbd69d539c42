// The binding of layout/layout_support.xml, written as the data-binding compiler would generate it.
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the support panel, nested in ActivityPublicationBinding as layoutSupport. It exposes
 * one Button and two TextViews.
 */
public abstract class LayoutSupportBinding extends ViewDataBinding {
    public final Button buttonClose;
    public final TextView tvEmail;
    public final TextView tvPhone;

    /**
     * tvEmail and tvPhone share a type, so their argument order must match the assignments below.
     */
    protected LayoutSupportBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button buttonClose,
            TextView tvEmail,
            TextView tvPhone) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonClose = buttonClose;
        this.tvEmail = tvEmail;
        this.tvPhone = tvPhone;
    }
}

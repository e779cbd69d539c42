// The binding of layout/layout_sync_details.xml, written as the data-binding compiler would generate it.
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * The abstract base of the sync-details layout's binding. LayoutSyncDetailsBindingImpl hands it
 * the two buttons and the message text, which stay fixed as public final fields.
 */
public abstract class LayoutSyncDetailsBinding extends ViewDataBinding {
    public final Button buttonClose;
    public final Button buttonSync;
    public final TextView tvMessage;

    protected LayoutSyncDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button buttonClose,
            Button buttonSync,
            TextView tvMessage) {
        // LayoutSyncDetailsBindingImpl passes 0 as the local field count, because this layout
        // binds no observable variables.
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonClose = buttonClose;
        this.buttonSync = buttonSync;
        this.tvMessage = tvMessage;
    }
}

// The binding of layout/layout_sync_details.xml, written as the data-binding compiler would generate it.
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.torvibex.R;

public class LayoutSyncDetailsBindingImpl extends LayoutSyncDetailsBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.buttonClose, 4);
        sViewsWithIds.put(R.id.buttonSync, 5);
        sViewsWithIds.put(R.id.tvMessage, 3);
    }

    public long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutSyncDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
            Button buttonClose,
            Button buttonSync,
            TextView tvMessage) {
        super(bindingComponent, root, 0, buttonClose, buttonSync, tvMessage);
    }

    /** The layout has no variables, so one flag stands for all of it. */
    @Override
    public void invalidateAll() {
        mDirtyFlags = 0x1L;
    }
}

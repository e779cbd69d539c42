// The binding of layout/layout_support.xml, written as the data-binding compiler would generate it.
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.torvibex.R;

public class LayoutSupportBindingImpl extends LayoutSupportBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.buttonClose, 7);
        sViewsWithIds.put(R.id.tvEmail, 4);
        sViewsWithIds.put(R.id.tvPhone, 6);
    }

    public long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutSupportBindingImpl(DataBindingComponent bindingComponent, View root,
            Button buttonClose,
            TextView tvEmail,
            TextView tvPhone) {
        super(bindingComponent, root, 0, buttonClose, tvEmail, tvPhone);
    }

    /** The layout has no variables, so one flag stands for all of it. */
    @Override
    public void invalidateAll() {
        mDirtyFlags = 0x1L;
    }
}

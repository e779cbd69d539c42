// The binding of layout/layout_exit_logout.xml, written as the data-binding compiler would generate it.
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutExitLogoutBindingImpl extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds = null;

    public long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutExitLogoutBindingImpl(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** The layout has no variables, so one flag stands for all of it. */
    @Override
    public void invalidateAll() {
        mDirtyFlags = 0x1L;
    }
}

// The binding of layout/activity_download.xml, written as the data-binding compiler would generate it.
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.torvibex.R;

/**
 * Concrete binding for the download layout. It adds an id table and dirty flags, and it forwards
 * all seven views to the base constructor unchanged.
 */
public class ActivityDownloadBindingImpl extends ActivityDownloadBinding {
    /**
     * Maps each view's resource id to an int slot. The values 1, 2, 3, 5, 6, 7 and 8 each appear
     * once, and nothing in this class reads the table. SparseIntArray.put replaces an existing
     * key, so adding an id that is already present would silently drop its earlier slot.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.progressLoading, 6);
        sViewsWithIds.put(R.id.tvHeading, 3);
        sViewsWithIds.put(R.id.tvProgress, 8);
        sViewsWithIds.put(R.id.tvStatus, 7);
        sViewsWithIds.put(R.id.tvSubtitle, 5);
    }

    /**
     * Starts with every bit set, which is -1 as a signed long, so everything counts as dirty until
     * invalidateAll lowers the value to 0x1.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityDownloadBindingImpl(DataBindingComponent bindingComponent, View root,
            LinearLayout container,
            ProgressBar progressBar,
            ProgressBar progressLoading,
            TextView tvHeading,
            TextView tvProgress,
            TextView tvStatus,
            TextView tvSubtitle) {
        // Passes 0 as the local field count because the layout declares no variables to observe.
        super(bindingComponent, root, 0, container, progressBar, progressLoading, tvHeading, tvProgress, tvStatus, tvSubtitle);
    }

    /** The layout has no variables, so one flag stands for all of it. */
    @Override
    public void invalidateAll() {
        mDirtyFlags = 0x1L;
    }
}

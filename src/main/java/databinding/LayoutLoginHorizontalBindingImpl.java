// The binding of layout/layout_login_horizontal.xml, written as the data-binding compiler would generate it.
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.torvibex.R;

/**
 * Concrete horizontal login binding: an id table for its eight views and a constructor that passes
 * them straight through.
 */
public class LayoutLoginHorizontalBindingImpl extends LayoutLoginHorizontalBinding {
    /**
     * Uses the same R.id keys as the vertical form but different slots, for example btnLogin is 14
     * here and 12 there, so the two tables are not interchangeable. The values 3, 4, 9, 11, 13,
     * 14, 16 and 17 each appear once.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnLogin, 14);
        sViewsWithIds.put(R.id.btnOrientation, 17);
        sViewsWithIds.put(R.id.btnPermission, 16);
        sViewsWithIds.put(R.id.editDisplayId, 13);
        sViewsWithIds.put(R.id.editPin, 11);
        sViewsWithIds.put(R.id.ivBackground, 3);
        sViewsWithIds.put(R.id.tvError, 9);
        sViewsWithIds.put(R.id.tvNoInternet, 4);
    }

    /**
     * Every bit is set at start (-1L); invalidateAll lowers it to 0x1.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutLoginHorizontalBindingImpl(DataBindingComponent bindingComponent, View root,
            TextView btnLogin,
            TextView btnOrientation,
            TextView btnPermission,
            EditText editDisplayId,
            EditText editPin,
            ImageView ivBackground,
            TextView tvError,
            TextView tvNoInternet) {
        // Forwards the eight views by position with 0 local fields, because the layout declares no
        // variables.
        super(bindingComponent, root, 0, btnLogin, btnOrientation, btnPermission, editDisplayId, editPin, ivBackground, tvError,
                tvNoInternet);
    }

    /** The layout has no variables, so one flag stands for all of it. */
    @Override
    public void invalidateAll() {
        mDirtyFlags = 0x1L;
    }
}

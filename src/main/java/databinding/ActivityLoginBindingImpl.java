// The binding of layout/activity_login.xml, written as the data-binding compiler would generate it.
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvibex.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(1, new String[] {"layout_login_vertical"},
                new int[] {3}, new int[] {R.layout.layout_login_vertical});
        sIncludes.setIncludes(2, new String[] {"layout_login_horizontal"},
                new int[] {4}, new int[] {R.layout.layout_login_horizontal});
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
    }

    public long mDirtyFlags = 0xffffffffffffffffL;
    /** The tagged containers of the two includes: outer holds the vertical, inner the horizontal form. */
    public final LinearLayout innerLayout;
    public final LinearLayout outerLayout;

    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root,
            LinearLayout container,
            LayoutLoginHorizontalBinding clLandscapeScreenContainer,
            LayoutLoginVerticalBinding clPortraitScreenContainer,
            LinearLayout llHorizontal,
            LinearLayout llVertical,
            ConstraintLayout progressBar) {
        super(bindingComponent, root, 0, container, clLandscapeScreenContainer, clPortraitScreenContainer, llHorizontal, llVertical,
                progressBar);
        this.innerLayout = llHorizontal;
        this.outerLayout = llVertical;
    }

    /** The layout has no variables, so one flag stands for all of it. */
    @Override
    public void invalidateAll() {
        mDirtyFlags = 0x1L;
    }
}

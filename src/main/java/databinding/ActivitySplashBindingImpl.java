// The binding of layout/activity_splash.xml, written as the data-binding compiler would generate it.
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.torvibex.R;

public class ActivitySplashBindingImpl extends SplashBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.splashImage, 2);
    }

    public long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root,
            LinearLayout container,
            ImageView splashImage) {
        super(bindingComponent, root, 0, container, splashImage);
    }

    /** The layout has no variables, so one flag stands for all of it. */
    @Override
    public void invalidateAll() {
        mDirtyFlags = 0x1L;
    }
}

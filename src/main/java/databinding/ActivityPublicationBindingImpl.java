// The binding of layout/activity_publication.xml, written as the data-binding compiler would generate it.
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.feature.content.ContentLoader;
import com.torvibex.R;

/**
 * Concrete publication binding. It records which slots hold includes, maps the remaining view ids,
 * and keeps three extra names for the include containers.
 */
public class ActivityPublicationBindingImpl extends ActivityPublicationBinding {
    /**
     * Sized 13 so that slots 0 through 12 fit; 12 is the highest slot used below, held by
     * tvInformation.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(13);
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each call records, for container slot 1, 2 or 3, the included layout's name, the slot
        // its binding takes (4, 5 or 6) and its layout resource. Together with slots 7 to 12 in
        // sViewsWithIds, every slot from 1 to 12 is used exactly once.
        sIncludes.setIncludes(1, new String[] {"layout_details"},
                new int[] {4}, new int[] {R.layout.layout_details});
        sIncludes.setIncludes(2, new String[] {"layout_support"},
                new int[] {5}, new int[] {R.layout.layout_support});
        sIncludes.setIncludes(3, new String[] {"layout_sync_details"},
                new int[] {6}, new int[] {R.layout.layout_sync_details});
        // There are no entries for llDetails, llSupport or llSyncDetails; those containers are
        // described by the setIncludes calls above.
        sViewsWithIds.put(R.id.playerLayout, 7);
        sViewsWithIds.put(R.id.llInformation, 11);
        sViewsWithIds.put(R.id.llInternetDot, 10);
        sViewsWithIds.put(R.id.llUpdateButton, 9);
        sViewsWithIds.put(R.id.llWifiIndicator, 8);
        sViewsWithIds.put(R.id.tvInformation, 12);
    }

    /**
     * Starts at -1L with every bit dirty; invalidateAll narrows it to the single bit 0x1.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /** The tagged containers of the details, support and sync-details includes. */
    public final RelativeLayout contentLayout;
    public final LinearLayout firstSectionLayout;
    public final LinearLayout secondSectionLayout;

    public ActivityPublicationBindingImpl(DataBindingComponent bindingComponent, View root,
            ContentLoader playerLayout,
            LayoutDetailsBinding details,
            LayoutSupportBinding layoutSupport,
            LayoutSyncDetailsBinding layoutSyncDetails,
            RelativeLayout llDetails,
            LinearLayout llInformation,
            LinearLayout llInternetDot,
            LinearLayout llSupport,
            LinearLayout llSyncDetails,
            LinearLayout llUpdateButton,
            LinearLayout llWifiIndicator,
            TextView tvInformation) {
        // Forwards all twelve views by position with 0 local fields, since the layout declares no
        // variables.
        super(bindingComponent, root, 0, playerLayout, details, layoutSupport, layoutSyncDetails, llDetails, llInformation,
                llInternetDot, llSupport, llSyncDetails, llUpdateButton, llWifiIndicator, tvInformation);
        // These are aliases, not copies: contentLayout and llDetails refer to one RelativeLayout,
        // so a change made through either name shows on the same view.
        this.contentLayout = llDetails;
        // The pairing follows include order: firstSectionLayout is llSupport for the support
        // include, and secondSectionLayout is llSyncDetails for the sync-details include.
        this.firstSectionLayout = llSupport;
        this.secondSectionLayout = llSyncDetails;
    }

    /** The layout has no variables, so one flag stands for all of it. */
    @Override
    public void invalidateAll() {
        mDirtyFlags = 0x1L;
    }
}

// The binding of layout/activity_publication.xml, written as the data-binding compiler would generate it.
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.feature.content.ContentLoader;

/**
 * Binding for the publication screen. It holds the ContentLoader view, three nested bindings for
 * the details, support and sync-details includes, and the RelativeLayout and LinearLayout
 * containers around them.
 */
public abstract class ActivityPublicationBinding extends ViewDataBinding {
    /**
     * Holds a project view type, ContentLoader, directly; the binding only stores the reference.
     */
    public final ContentLoader playerLayout;
    /**
     * Each nested binding exposes its own include's views, for example details.buttonLogout, so
     * those views are not repeated as fields of this class.
     */
    public final LayoutDetailsBinding details;
    public final LayoutSupportBinding layoutSupport;
    public final LayoutSyncDetailsBinding layoutSyncDetails;
    /**
     * llDetails is the only RelativeLayout here; the other six containers are LinearLayouts.
     */
    public final RelativeLayout llDetails;
    public final LinearLayout llInformation;
    public final LinearLayout llInternetDot;
    public final LinearLayout llSupport;
    public final LinearLayout llSyncDetails;
    public final LinearLayout llUpdateButton;
    public final LinearLayout llWifiIndicator;
    public final TextView tvInformation;

    /**
     * Takes twelve view arguments and assigns them in declaration order. Six of them are
     * LinearLayout, so reordering them in the subclass's call still type-checks but binds the
     * wrong container.
     */
    protected ActivityPublicationBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
        // The local field count is forwarded untouched; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.playerLayout = playerLayout;
        this.details = details;
        this.layoutSupport = layoutSupport;
        this.layoutSyncDetails = layoutSyncDetails;
        this.llDetails = llDetails;
        this.llInformation = llInformation;
        this.llInternetDot = llInternetDot;
        this.llSupport = llSupport;
        this.llSyncDetails = llSyncDetails;
        this.llUpdateButton = llUpdateButton;
        this.llWifiIndicator = llWifiIndicator;
        this.tvInformation = tvInformation;
    }
}

// The binding of layout/activity_download.xml, written as the data-binding compiler would generate it.
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds direct references to the seven id-bearing views of the download screen, so callers can use
 * the fields instead of looking views up. The abstract class only stores the references, and
 * ActivityDownloadBindingImpl supplies them.
 */
public abstract class ActivityDownloadBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final ProgressBar progressBar;
    /**
     * This is a second ProgressBar, separate from progressBar. Both have the same type, so code
     * that mixes them up still type-checks but drives the wrong view.
     */
    public final ProgressBar progressLoading;
    public final TextView tvHeading;
    public final TextView tvProgress;
    public final TextView tvStatus;
    public final TextView tvSubtitle;

    /**
     * Arguments are taken by position. The four TextView parameters and the two ProgressBar
     * parameters share types, so their order must match the assignments below exactly.
     */
    protected ActivityDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout container,
            ProgressBar progressBar,
            ProgressBar progressLoading,
            TextView tvHeading,
            TextView tvProgress,
            TextView tvStatus,
            TextView tvSubtitle) {
        // The local field count goes straight to ViewDataBinding. The Impl subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.progressBar = progressBar;
        this.progressLoading = progressLoading;
        this.tvHeading = tvHeading;
        this.tvProgress = tvProgress;
        this.tvStatus = tvStatus;
        this.tvSubtitle = tvSubtitle;
    }
}

// The binding of layout/layout_details.xml, written as the data-binding compiler would generate it.
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the details panel, which ActivityPublicationBinding exposes as details. It holds 29
 * views: eleven Buttons, eleven TextViews, a TextClock, a ProgressBar, a ConstraintLayout, three
 * LinearLayouts and a plain View. It only stores references; all behaviour is attached by callers
 * through these fields.
 */
public abstract class LayoutDetailsBinding extends ViewDataBinding {
    /**
     * The eleven Button fields share one type, so only their names tell them apart; nothing groups
     * them into an array or list.
     */
    public final Button buttonAddDetails;
    public final Button buttonBack;
    public final Button buttonEraseContent;
    public final Button buttonForceUpdate;
    public final Button buttonLogout;
    public final Button buttonReboot;
    public final Button buttonRefresh;
    public final Button buttonSettings;
    public final Button buttonSupport;
    public final Button buttonSyncContent;
    public final Button buttonUpdate;
    public final ConstraintLayout constraintUpdate;
    /**
     * The binding sets no range or progress value on this bar, so those come from the layout or
     * from callers.
     */
    public final ProgressBar downloadProgress;
    public final LinearLayout linearBottom;
    public final LinearLayout linearLayoutButton;
    /**
     * llTrial is one of three LinearLayout fields, along with linearBottom and linearLayoutButton.
     */
    public final LinearLayout llTrial;
    public final TextView tvConnectionStatus;
    public final TextView tvContact;
    /**
     * A TextClock is a TextView subclass, so code written for TextView also accepts it. Note that
     * it breaks the tv prefix used by the other text fields.
     */
    public final TextClock textClock;
    public final TextView tvDate;
    public final TextView tvDisplayId;
    public final TextView tvDisplayName;
    public final TextView tvNoInternet;
    public final TextView tvStatusMessage;
    public final TextView tvStorage;
    public final TextView tvTitle;
    public final TextView tvUpdate;
    public final TextView tvVersion;
    /**
     * Declared only as View, so anything beyond View methods needs a cast.
     */
    public final View viewHeader;

    /**
     * Twenty-nine parameters are assigned one to one in the same order. Because eleven are Button
     * and eleven are TextView, a swap in the subclass's super call still type-checks and would,
     * for example, store buttonReboot's view in buttonRefresh.
     */
    protected LayoutDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button buttonAddDetails,
            Button buttonBack,
            Button buttonEraseContent,
            Button buttonForceUpdate,
            Button buttonLogout,
            Button buttonReboot,
            Button buttonRefresh,
            Button buttonSettings,
            Button buttonSupport,
            Button buttonSyncContent,
            Button buttonUpdate,
            ConstraintLayout constraintUpdate,
            ProgressBar downloadProgress,
            LinearLayout linearBottom,
            LinearLayout linearLayoutButton,
            LinearLayout llTrial,
            TextView tvConnectionStatus,
            TextView tvContact,
            TextClock textClock,
            TextView tvDate,
            TextView tvDisplayId,
            TextView tvDisplayName,
            TextView tvNoInternet,
            TextView tvStatusMessage,
            TextView tvStorage,
            TextView tvTitle,
            TextView tvUpdate,
            TextView tvVersion,
            View viewHeader) {
        // Forwards the local field count unchanged; LayoutDetailsBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonAddDetails = buttonAddDetails;
        this.buttonBack = buttonBack;
        this.buttonEraseContent = buttonEraseContent;
        this.buttonForceUpdate = buttonForceUpdate;
        this.buttonLogout = buttonLogout;
        this.buttonReboot = buttonReboot;
        this.buttonRefresh = buttonRefresh;
        this.buttonSettings = buttonSettings;
        this.buttonSupport = buttonSupport;
        this.buttonSyncContent = buttonSyncContent;
        this.buttonUpdate = buttonUpdate;
        this.constraintUpdate = constraintUpdate;
        this.downloadProgress = downloadProgress;
        this.linearBottom = linearBottom;
        this.linearLayoutButton = linearLayoutButton;
        this.llTrial = llTrial;
        this.tvConnectionStatus = tvConnectionStatus;
        this.tvContact = tvContact;
        // Assignments follow the parameter list, with textClock placed between tvContact and
        // tvDate. When adding a view, keep the field list, the parameter list and these
        // assignments in step.
        this.textClock = textClock;
        this.tvDate = tvDate;
        this.tvDisplayId = tvDisplayId;
        this.tvDisplayName = tvDisplayName;
        this.tvNoInternet = tvNoInternet;
        this.tvStatusMessage = tvStatusMessage;
        this.tvStorage = tvStorage;
        this.tvTitle = tvTitle;
        this.tvUpdate = tvUpdate;
        this.tvVersion = tvVersion;
        this.viewHeader = viewHeader;
    }
}

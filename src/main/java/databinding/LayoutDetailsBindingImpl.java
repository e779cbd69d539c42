// The binding of layout/layout_details.xml, written as the data-binding compiler would generate it.
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.torvibex.R;

/**
 * Concrete details binding. It adds an id table with 29 entries, one per base field, and forwards
 * its constructor arguments in the order the base class declares them.
 */
public class LayoutDetailsBindingImpl extends LayoutDetailsBinding {
    /**
     * Keys are view resource ids and values are int slots from 1 to 32. No value repeats, and 0,
     * 11, 20 and 28 are unused. Nothing in this class reads the table.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Entries follow field order, not slot order: buttonAddDetails takes 16, while
        // downloadProgress, listed later, takes 1.
        sViewsWithIds.put(R.id.buttonAddDetails, 16);
        sViewsWithIds.put(R.id.buttonBack, 24);
        sViewsWithIds.put(R.id.buttonEraseContent, 14);
        sViewsWithIds.put(R.id.buttonForceUpdate, 15);
        sViewsWithIds.put(R.id.buttonLogout, 26);
        sViewsWithIds.put(R.id.buttonReboot, 13);
        sViewsWithIds.put(R.id.buttonRefresh, 12);
        sViewsWithIds.put(R.id.buttonSettings, 25);
        sViewsWithIds.put(R.id.buttonSupport, 17);
        sViewsWithIds.put(R.id.buttonSyncContent, 19);
        sViewsWithIds.put(R.id.buttonUpdate, 21);
        sViewsWithIds.put(R.id.constraintUpdate, 18);
        // downloadProgress holds the lowest slot, 1.
        sViewsWithIds.put(R.id.downloadProgress, 1);
        sViewsWithIds.put(R.id.linearBottom, 27);
        sViewsWithIds.put(R.id.linearLayoutButton, 10);
        sViewsWithIds.put(R.id.llTrial, 4);
        sViewsWithIds.put(R.id.tvConnectionStatus, 5);
        sViewsWithIds.put(R.id.tvContact, 29);
        // textClock holds the highest slot, 32.
        sViewsWithIds.put(R.id.textClock, 32);
        sViewsWithIds.put(R.id.tvDate, 6);
        sViewsWithIds.put(R.id.tvDisplayId, 31);
        sViewsWithIds.put(R.id.tvDisplayName, 8);
        sViewsWithIds.put(R.id.tvNoInternet, 2);
        sViewsWithIds.put(R.id.tvStatusMessage, 3);
        sViewsWithIds.put(R.id.tvStorage, 7);
        sViewsWithIds.put(R.id.tvTitle, 9);
        sViewsWithIds.put(R.id.tvUpdate, 30);
        sViewsWithIds.put(R.id.tvVersion, 22);
        // SparseIntArray.put replaces the value for a repeated key, so a new entry reusing an id
        // already listed would overwrite that slot without any error.
        sViewsWithIds.put(R.id.viewHeader, 23);
    }

    /**
     * Starts at -1L with every bit dirty; invalidateAll narrows it to bit 0.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Takes the same 29 parameters as the base constructor, in the same order, and keeps no
     * reference of its own.
     */
    public LayoutDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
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
        // Passes everything by position with 0 local fields, since the layout declares no
        // variables. Arguments of one type can be swapped without a type error, so check the call
        // against the base parameter list whenever it is edited.
        super(bindingComponent, root, 0, buttonAddDetails, buttonBack, buttonEraseContent, buttonForceUpdate, buttonLogout,
                buttonReboot, buttonRefresh, buttonSettings, buttonSupport, buttonSyncContent, buttonUpdate,
                constraintUpdate, downloadProgress, linearBottom, linearLayoutButton, llTrial,
                tvConnectionStatus, tvContact, textClock, tvDate, tvDisplayId, tvDisplayName, tvNoInternet,
                tvStatusMessage, tvStorage, tvTitle, tvUpdate, tvVersion, viewHeader);
    }

    /** The layout has no variables, so one flag stands for all of it. */
    @Override
    public void invalidateAll() {
        mDirtyFlags = 0x1L;
    }
}

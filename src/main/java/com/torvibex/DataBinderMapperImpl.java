/*
 * Builds data-binding objects for this module's eleven layouts. A static table turns each layout
 * resource id into an internal number from 1 to 11. getDataBinder then checks that the root view's
 * tag is exactly the string expected for that layout. Next it calls ViewDataBinding.mapBindings to
 * gather the bound views into an array sized for that layout, and passes those views by index to
 * the matching BindingImpl constructor. Every case ends with the same steps: mark all flags dirty,
 * link any included bindings to their parent, clear the consumed tags, attach the binding to the
 * root and invalidate it. collectDependencies names the two other mappers that cover layouts
 * outside this table.
 */
package com.torvibex;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.feature.content.ContentLoader;

import databinding.ActivityDownloadBindingImpl;
import databinding.ActivityLoginBindingImpl;
import databinding.ActivityPublicationBindingImpl;
import databinding.ActivitySplashBindingImpl;
import databinding.LayoutDetailsBinding;
import databinding.LayoutDetailsBindingImpl;
import databinding.LayoutExitLogoutBindingImpl;
import databinding.LayoutLoginHorizontalBinding;
import databinding.LayoutLoginHorizontalBindingImpl;
import databinding.LayoutLoginVerticalBinding;
import databinding.LayoutLoginVerticalBindingImpl;
import databinding.LayoutOrientationBindingImpl;
import databinding.LayoutSupportBinding;
import databinding.LayoutSupportBindingImpl;
import databinding.LayoutSyncDetailsBinding;
import databinding.LayoutSyncDetailsBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so 0 means "not one of this module's
     * layouts". That is why only values from 1 upward are stored here.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

    @Override // Y.a_2
    public final List<DataBinderMapper> collectDependencies() {
        // Both dependency mappers are created fresh on every call, and the list is sized for
        // exactly those two.
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new app.base.DataBinderMapperImpl());
        return arrayList;
    }

    static {
        // Each number stored here must match a case label in getDataBinder's switch. A new layout
        // needs both an entry here and a matching case, or getDataBinder falls to the default
        // branch and returns null.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_publication, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_details, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_exit_logout, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_login_horizontal, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_login_vertical, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_orientation, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_support, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sync_details, 11);
    }

    @Override // Y.a_2
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id from another module is not in the table and yields 0.
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (internalId <= 0) {
            // Returning null instead of throwing leaves layouts that are not in this table to
            // other mappers, such as those listed by collectDependencies.
            return null;
        }
        // The root's tag names which layout was inflated, and it is the only check that the view
        // really came from the layout named by layoutId.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The case number comes from the static table. Each case first checks the tag and then
        // builds one binding class.
        switch (internalId) {
            case 1: {
                // Only this exact tag string is accepted. A view from any other layout, or from
                // another variant of this one, fails with IllegalArgumentException and the tag it
                // actually had.
                if (!"layout/activity_download_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_download is invalid. Received: " + tag);
                }
                Object viewsWithIds = ActivityDownloadBindingImpl.sViewsWithIds;
                // Returns an array of 9 views with the root at index 0. The other indices are
                // fixed by the layout and by sViewsWithIds, so every cast below depends on that
                // order. If the layout changes, a wrong cast fails with ClassCastException.
                Object[] bindings = ViewDataBinding.mapBindings(component, view, 9, null, ActivityDownloadBindingImpl.sViewsWithIds);
                LinearLayout linearLayout1 = (LinearLayout) bindings[1];
                ProgressBar progressBar2 = (ProgressBar) bindings[2];
                ProgressBar progressBar6 = (ProgressBar) bindings[6];
                TextView textView3 = (TextView) bindings[3];
                TextView textView8 = (TextView) bindings[8];
                TextView textView4 = (TextView) bindings[4];
                TextView textView7 = (TextView) bindings[7];
                TextView textView5 = (TextView) bindings[5];
                // Arguments are given in the order the ActivityDownloadBindingImpl constructor
                // declares them, which is not index order. For example, textView8 comes before
                // textView7.
                ActivityDownloadBindingImpl binding = new ActivityDownloadBindingImpl(null, view, linearLayout1,
                        progressBar2, progressBar6, textView3, textView8, textView7, textView5);
                // Setting every bit of the flags marks all bindings as stale, so the first binding
                // pass evaluates every expression.
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                // The root's layout tag was cleared just above. This now stores the binding on the
                // root view so it can be looked up from that view later.
                binding.setRootTag(view);
                // Schedules the first binding pass. Every case ends with this, after the binding
                // is fully wired.
                binding.invalidateAll();
                return binding;
            }
            case 2: {
                if (!"layout/activity_login_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                Object includes = ActivityLoginBindingImpl.sIncludes;
                // Passing sIncludes makes mapBindings bind the included layouts as nested
                // bindings. That is why indices 3 and 4 are cast to binding types and not to
                // views.
                Object[] bindings = ViewDataBinding.mapBindings(component, view, 7, ActivityLoginBindingImpl.sIncludes,
                        ActivityLoginBindingImpl.sViewsWithIds);
                LinearLayout linearLayout5 = (LinearLayout) bindings[5];
                LayoutLoginHorizontalBinding loginHorizontal = (LayoutLoginHorizontalBinding) bindings[4];
                LayoutLoginVerticalBinding loginVertical = (LayoutLoginVerticalBinding) bindings[3];
                LinearLayout linearLayout2 = (LinearLayout) bindings[2];
                LinearLayout linearLayout1 = (LinearLayout) bindings[1];
                ConstraintLayout constraintLayout6 = (ConstraintLayout) bindings[6];
                // The two included bindings, at indices 4 and 3, are passed in that order,
                // landscape first.
                ActivityLoginBindingImpl binding = new ActivityLoginBindingImpl(null, view, linearLayout5,
                        loginHorizontal, loginVertical, linearLayout2, linearLayout1, constraintLayout6);
                binding.mDirtyFlags = -1L;
                // Each included binding is pointed back at this one as its container. The null
                // checks allow for an entry that mapBindings left empty.
                ViewDataBinding horizontalBinding = binding.clLandscapeScreenContainer;
                if (horizontalBinding != null) {
                    horizontalBinding.mContainingBinding = binding;
                }
                ViewDataBinding verticalBinding = binding.clPortraitScreenContainer;
                if (verticalBinding != null) {
                    verticalBinding.mContainingBinding = binding;
                }
                // These container views have their tags cleared the same way as the root, once the
                // binding has been built from them.
                binding.innerLayout.setTag(null);
                binding.outerLayout.setTag(null);
                ((ConstraintLayout) bindings[0]).setTag(null);
                binding.setRootTag(view);
                binding.invalidateAll();
                return binding;
            }
            case 3: {
                if (!"layout/activity_publication_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_publication is invalid. Received: " + tag);
                }
                Object includes = ActivityPublicationBindingImpl.sIncludes;
                // The array has 13 entries, and indices 4, 5 and 6 hold the nested bindings for
                // the three included layouts.
                Object[] bindings = ViewDataBinding.mapBindings(component, view, 13, ActivityPublicationBindingImpl.sIncludes,
                        ActivityPublicationBindingImpl.sViewsWithIds);
                ContentLoader contentLoader7 = (ContentLoader) bindings[7];
                LayoutDetailsBinding details = (LayoutDetailsBinding) bindings[4];
                LayoutSupportBinding support = (LayoutSupportBinding) bindings[5];
                LayoutSyncDetailsBinding syncDetails = (LayoutSyncDetailsBinding) bindings[6];
                RelativeLayout relativeLayout1 = (RelativeLayout) bindings[1];
                LinearLayout linearLayout11 = (LinearLayout) bindings[11];
                LinearLayout linearLayout10 = (LinearLayout) bindings[10];
                LinearLayout linearLayout2 = (LinearLayout) bindings[2];
                LinearLayout linearLayout3 = (LinearLayout) bindings[3];
                LinearLayout linearLayout9 = (LinearLayout) bindings[9];
                LinearLayout linearLayout8 = (LinearLayout) bindings[8];
                TextView textView12 = (TextView) bindings[12];
                // The ContentLoader at index 7 is the first view argument. The three included
                // bindings follow in the order details, support, sync details.
                ActivityPublicationBindingImpl binding = new ActivityPublicationBindingImpl(null, view, contentLoader7,
                        details, support, syncDetails, relativeLayout1, linearLayout11, linearLayout10, linearLayout2,
                        linearLayout3, linearLayout9, linearLayout8, textView12);
                binding.mDirtyFlags = -1L;
                // All three included bindings get this binding as their container, and each is
                // skipped if its entry is null.
                ViewDataBinding detailsBinding = binding.details;
                if (detailsBinding != null) {
                    detailsBinding.mContainingBinding = binding;
                }
                ViewDataBinding supportBinding = binding.layoutSupport;
                if (supportBinding != null) {
                    supportBinding.mContainingBinding = binding;
                }
                ViewDataBinding syncDetailsBinding = binding.layoutSyncDetails;
                if (syncDetailsBinding != null) {
                    syncDetailsBinding.mContainingBinding = binding;
                }
                // The content and section containers drop their tags here, just as the root does a
                // few lines below.
                binding.contentLayout.setTag(null);
                binding.firstSectionLayout.setTag(null);
                binding.secondSectionLayout.setTag(null);
                ((ConstraintLayout) bindings[0]).setTag(null);
                binding.setRootTag(view);
                binding.invalidateAll();
                return binding;
            }
            case 4: {
                if (!"layout/activity_splash_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                }
                Object viewsWithIds = ActivitySplashBindingImpl.sViewsWithIds;
                // This is the smallest layout here: the root plus two views, with no included
                // layouts.
                Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, ActivitySplashBindingImpl.sViewsWithIds);
                LinearLayout linearLayout1 = (LinearLayout) bindings[1];
                ImageView imageView2 = (ImageView) bindings[2];
                ActivitySplashBindingImpl binding = new ActivitySplashBindingImpl(null, view, linearLayout1, imageView2);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                binding.setRootTag(view);
                binding.invalidateAll();
                return binding;
            }
            case 5: {
                if (!"layout/layout_details_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for layout_details is invalid. Received: " + tag);
                }
                Object viewsWithIds = LayoutDetailsBindingImpl.sViewsWithIds;
                // The array has 33 entries for this layout, with the root at index 0 and 32 views
                // after it.
                Object[] bindings = ViewDataBinding.mapBindings(component, view, 33, null, LayoutDetailsBindingImpl.sViewsWithIds);
                Button button16 = (Button) bindings[16];
                Button button24 = (Button) bindings[24];
                Button button14 = (Button) bindings[14];
                Button button15 = (Button) bindings[15];
                Button button26 = (Button) bindings[26];
                Button button13 = (Button) bindings[13];
                Button button12 = (Button) bindings[12];
                Button button25 = (Button) bindings[25];
                Button button17 = (Button) bindings[17];
                Button button19 = (Button) bindings[19];
                Button button21 = (Button) bindings[21];
                ConstraintLayout constraintLayout18 = (ConstraintLayout) bindings[18];
                ProgressBar progressBar1 = (ProgressBar) bindings[1];
                ImageView imageView28 = (ImageView) bindings[28];
                LinearLayout linearLayout27 = (LinearLayout) bindings[27];
                LinearLayout linearLayout10 = (LinearLayout) bindings[10];
                LinearLayout linearLayout4 = (LinearLayout) bindings[4];
                TextView textView20 = (TextView) bindings[20];
                TextView textView5 = (TextView) bindings[5];
                TextView textView29 = (TextView) bindings[29];
                // Index 32 is a TextClock and not a TextView. A change to that view's type in the
                // layout would make this cast fail.
                TextClock textClock32 = (TextClock) bindings[32];
                TextView textView6 = (TextView) bindings[6];
                TextView textView31 = (TextView) bindings[31];
                TextView textView8 = (TextView) bindings[8];
                TextView textView2 = (TextView) bindings[2];
                TextView textView3 = (TextView) bindings[3];
                TextView textView11 = (TextView) bindings[11];
                TextView textView7 = (TextView) bindings[7];
                TextView textView9 = (TextView) bindings[9];
                TextView textView30 = (TextView) bindings[30];
                TextView textView22 = (TextView) bindings[22];
                View view23 = (View) bindings[23];
                // The constructor takes its views in its own declared order, which is not index
                // order. Any change to this list has to follow that signature exactly.
                LayoutDetailsBindingImpl binding = new LayoutDetailsBindingImpl(null, view, button16, button24,
                        button14, button15, button26, button13, button12, button25, button17, button19, button21,
                        constraintLayout18, progressBar1, linearLayout27, linearLayout10, linearLayout4, textView5,
                        textView29, textClock32, textView6, textView31, textView8, textView2, textView3, textView7,
                        textView9, textView30, textView22, view23);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                binding.setRootTag(view);
                binding.invalidateAll();
                return binding;
            }
            case 6: {
                if (!"layout/layout_exit_logout_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for layout_exit_logout is invalid. Received: " + tag);
                }
                Object viewsWithIds = LayoutExitLogoutBindingImpl.sViewsWithIds;
                // The array has 7 entries, and its root at index 0 is a CardView and not a
                // ConstraintLayout.
                Object[] bindings = ViewDataBinding.mapBindings(component, view, 7, null, LayoutExitLogoutBindingImpl.sViewsWithIds);
                Button button5 = (Button) bindings[5];
                Button button6 = (Button) bindings[6];
                ConstraintLayout constraintLayout1 = (ConstraintLayout) bindings[1];
                TextView textView3 = (TextView) bindings[3];
                TextView textView2 = (TextView) bindings[2];
                EditText editText4 = (EditText) bindings[4];
                // This constructor receives no views from the array, only the root view and a 0.
                LayoutExitLogoutBindingImpl binding = new LayoutExitLogoutBindingImpl(null, view, 0);
                binding.mDirtyFlags = -1L;
                ((CardView) bindings[0]).setTag(null);
                binding.setRootTag(view);
                binding.invalidateAll();
                return binding;
            }
            case 7: {
                if (!"layout/layout_login_horizontal_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for layout_login_horizontal is invalid. Received: " + tag);
                }
                Object viewsWithIds = LayoutLoginHorizontalBindingImpl.sViewsWithIds;
                // The array has 22 entries. Only eight of the views cast here are passed to the
                // binding constructor.
                Object[] bindings = ViewDataBinding.mapBindings(component, view, 22, null, LayoutLoginHorizontalBindingImpl.sViewsWithIds);
                TextView textView14 = (TextView) bindings[14];
                TextView textView17 = (TextView) bindings[17];
                TextView textView16 = (TextView) bindings[16];
                CardView cardView2 = (CardView) bindings[2];
                LinearLayout linearLayout1 = (LinearLayout) bindings[1];
                EditText editText13 = (EditText) bindings[13];
                EditText editText11 = (EditText) bindings[11];
                ImageView imageView3 = (ImageView) bindings[3];
                ConstraintLayout constraintLayout7 = (ConstraintLayout) bindings[7];
                ImageView imageView6 = (ImageView) bindings[6];
                TextView textView19 = (TextView) bindings[19];
                TextView textView20 = (TextView) bindings[20];
                TextView textView9 = (TextView) bindings[9];
                TextView textView18 = (TextView) bindings[18];
                TextView textView4 = (TextView) bindings[4];
                TextView textView12 = (TextView) bindings[12];
                TextView textView10 = (TextView) bindings[10];
                TextView textView8 = (TextView) bindings[8];
                TextView textView5 = (TextView) bindings[5];
                TextView textView21 = (TextView) bindings[21];
                View view15 = (View) bindings[15];
                // The constructor takes the bound text views, edit fields, image and labels in its
                // own declared order.
                LayoutLoginHorizontalBindingImpl binding = new LayoutLoginHorizontalBindingImpl(null, view, textView14,
                        textView17, textView16, editText13, editText11, imageView3, textView9, textView4);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                binding.setRootTag(view);
                binding.invalidateAll();
                return binding;
            }
            case 8: {
                if (!"layout/layout_login_vertical_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for layout_login_vertical is invalid. Received: " + tag);
                }
                Object viewsWithIds = LayoutLoginVerticalBindingImpl.sViewsWithIds;
                // The array has 23 entries. The layout is similar to the horizontal login layout
                // but uses different index positions, so the casts cannot be shared between the
                // two cases.
                Object[] bindings = ViewDataBinding.mapBindings(component, view, 23, null, LayoutLoginVerticalBindingImpl.sViewsWithIds);
                TextView textView12 = (TextView) bindings[12];
                TextView textView16 = (TextView) bindings[16];
                TextView textView15 = (TextView) bindings[15];
                CardView cardView21 = (CardView) bindings[21];
                LinearLayout linearLayout1 = (LinearLayout) bindings[1];
                EditText editText11 = (EditText) bindings[11];
                EditText editText9 = (EditText) bindings[9];
                ImageView imageView22 = (ImageView) bindings[22];
                LinearLayout linearLayout14 = (LinearLayout) bindings[14];
                ConstraintLayout constraintLayout5 = (ConstraintLayout) bindings[5];
                ImageView imageView4 = (ImageView) bindings[4];
                TextView textView18 = (TextView) bindings[18];
                TextView textView19 = (TextView) bindings[19];
                TextView textView7 = (TextView) bindings[7];
                TextView textView17 = (TextView) bindings[17];
                TextView textView2 = (TextView) bindings[2];
                TextView textView10 = (TextView) bindings[10];
                TextView textView8 = (TextView) bindings[8];
                TextView textView6 = (TextView) bindings[6];
                TextView textView3 = (TextView) bindings[3];
                TextView textView20 = (TextView) bindings[20];
                View view13 = (View) bindings[13];
                // The argument order follows LayoutLoginVerticalBindingImpl's constructor, not the
                // order of the casts above.
                LayoutLoginVerticalBindingImpl binding = new LayoutLoginVerticalBindingImpl(null, view, textView12,
                        textView16, textView15, editText11, editText9, imageView22, textView7, textView2);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                binding.setRootTag(view);
                binding.invalidateAll();
                return binding;
            }
            case 9: {
                if (!"layout/layout_orientation_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for layout_orientation is invalid. Received: " + tag);
                }
                Object viewsWithIds = LayoutOrientationBindingImpl.sViewsWithIds;
                // The array has 8 entries, and as in the exit-logout layout the root is a
                // CardView.
                Object[] bindings = ViewDataBinding.mapBindings(component, view, 8, null, LayoutOrientationBindingImpl.sViewsWithIds);
                Button button3 = (Button) bindings[3];
                Button button5 = (Button) bindings[5];
                Button button7 = (Button) bindings[7];
                ConstraintLayout constraintLayout1 = (ConstraintLayout) bindings[1];
                ImageView imageView2 = (ImageView) bindings[2];
                ImageView imageView4 = (ImageView) bindings[4];
                ImageView imageView6 = (ImageView) bindings[6];
                // As with the exit-logout binding, only the root view and a 0 are passed.
                LayoutOrientationBindingImpl binding = new LayoutOrientationBindingImpl(null, view, 0);
                binding.mDirtyFlags = -1L;
                ((CardView) bindings[0]).setTag(null);
                binding.setRootTag(view);
                binding.invalidateAll();
                return binding;
            }
            case 10: {
                if (!"layout/layout_support_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for layout_support is invalid. Received: " + tag);
                }
                Object viewsWithIds = LayoutSupportBindingImpl.sViewsWithIds;
                // The array has 8 entries, and only the button and two text views reach the
                // binding.
                Object[] bindings = ViewDataBinding.mapBindings(component, view, 8, null, LayoutSupportBindingImpl.sViewsWithIds);
                Button button7 = (Button) bindings[7];
                LinearLayout linearLayout3 = (LinearLayout) bindings[3];
                LinearLayout linearLayout5 = (LinearLayout) bindings[5];
                LinearLayout linearLayout1 = (LinearLayout) bindings[1];
                TextView textView4 = (TextView) bindings[4];
                TextView textView6 = (TextView) bindings[6];
                TextView textView2 = (TextView) bindings[2];
                LayoutSupportBindingImpl binding = new LayoutSupportBindingImpl(null, view, button7, textView4, textView6);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                binding.setRootTag(view);
                binding.invalidateAll();
                return binding;
            }
            case 11: {
                if (!"layout/layout_sync_details_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for layout_sync_details is invalid. Received: " + tag);
                }
                Object viewsWithIds = LayoutSyncDetailsBindingImpl.sViewsWithIds;
                // This is the last layout in the table, with 6 entries and three views passed on.
                Object[] bindings = ViewDataBinding.mapBindings(component, view, 6, null, LayoutSyncDetailsBindingImpl.sViewsWithIds);
                Button button4 = (Button) bindings[4];
                Button button5 = (Button) bindings[5];
                LinearLayout linearLayout1 = (LinearLayout) bindings[1];
                TextView textView3 = (TextView) bindings[3];
                TextView textView2 = (TextView) bindings[2];
                LayoutSyncDetailsBindingImpl binding = new LayoutSyncDetailsBindingImpl(null, view, button4, button5,
                        textView3);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                binding.setRootTag(view);
                binding.invalidateAll();
                return binding;
            }
            default:
                // With the table holding exactly the numbers 1 to 11, each of which has a case,
                // this branch is reached only if the table gains a number with no case.
                return null;
        }
    }

    @Override // Y.a_2
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of this module's layouts is bound from an array of views. So an empty array, an
        // unknown layout or a tagged first view all yield null. Only an untagged first view for a
        // known layout reaches the exception below.
        if (views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}

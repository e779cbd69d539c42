package app.widget.spotlight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.model.SpotLight;
import app.core.model.Widget;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import callbacks.ImageLoadListener;

import java.util.Collections;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import comparators.SortComparator;

import java.util.ArrayList;

import logging.Logger;

import kotlin.jvm.internal.Ref.IntRef;


import androidx.core.content.ContextCompat;

import timers.WidgetCountDownTimer;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import extensions.ViewExtensions;

public final class WidgetSpotlight extends FrameLayout {

    /**
     * Shows a rotating list of spotlight entries for one Widget. setSpotlight picks a background
     * drawable from the widget's spotlight type, takes its item list (a non-null items group wins
     * over the plain item list), sorts it and calls showNextItem. showNextItem advances the shared
     * index with wraparound, shows the entry or its nested item with text views chosen by type,
     * loads its image, and restarts a WidgetCountDownTimer for the entry's duration. The timer is
     * cancelled on detach.
     */
    public final ImageView backgroundImage;

    public final TextView titleView;

    public final TextView nameView;

    public final TextView descriptionView;

    public final ImageView imageView;

    /**
     * Holds the widget's own list rather than a copy, so the sort in setSpotlight reorders the
     * Widget's list in place.
     */
    public ArrayList<SpotLight> items = new ArrayList<>();

    public CountDownTimer timer;

    /**
     * Starts at -1 so the first showNextItem call shows index 0. It is not reset when setSpotlight
     * swaps the list.
     * Past the end of a shorter list, setSpotlight moves it back to the last index, so the next
     * item is the first.
     */
    public int currentIndex = -1;
    /**
     * Set by setSpotlight before any item is shown, so showNextItem reads the new spotlight type.
     */
    public Widget widget;

    public WidgetSpotlight(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        inflate(context, 2131624159, this);
        ConstraintLayout rootView = findViewById(2131427513);
        backgroundImage = findViewById(2131427754);
        titleView = findViewById(2131428164);
        nameView = findViewById(2131428149);
        descriptionView = findViewById(2131428142);
        imageView = findViewById(2131427756);
    }

    /**
     * Needs a non-empty list: with zero items the index becomes 0 and get throws, which
     * setSpotlight avoids by checking isEmpty. With 4 items and index 3 the next index is 0.
     */
    public final void showNextItem(){
        if (currentIndex == this.items.size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        SpotLight item;
        // An entry with a nested spotlight item shows that nested item; otherwise the entry itself
        // is shown.
        if (items.get(currentIndex).getSpotlightItem() == null){
            item = items.get(currentIndex);
        }else {
            item = items.get(currentIndex).getSpotlightItem();
        }
        titleView.setText(item != null ? item.getItem_name() : null);
        descriptionView.setText(item != null ? item.getDescription() : null);
        // Celebration and employee show only nameView with the item name, while corporate and
        // healthcare show title and description, hide the name and recolor the title. A null or
        // unknown type leaves visibility and colors as the previous item left them.
        if ("celebration".equals(widget != null ? widget.getSpotlightType() : null)) {
            ViewExtensions.hide(titleView);
            ViewExtensions.hide(descriptionView);
            ViewExtensions.show(nameView);
            nameView.setText(item != null ? item.getItem_name() : null);
        } else if ("corporate".equals(widget != null ? widget.getSpotlightType() : null)) {
            ViewExtensions.show(titleView);
            ViewExtensions.show(descriptionView);
            ViewExtensions.hide(nameView);
            titleView.setTextColor(ContextCompat.getColor(this.getContext(), 2131099685));
        } else if ("employee".equals(widget != null ? widget.getSpotlightType() : null)) {
            ViewExtensions.hide(titleView);
            ViewExtensions.hide(descriptionView);
            ViewExtensions.show(nameView);
            nameView.setTextColor(ContextCompat.getColor(this.getContext(), 2131100540));
            nameView.setText(item != null ? item.getItem_name() : null);
        } else if ("healthcare".equals(widget != null ? widget.getSpotlightType() : null)) {
            ViewExtensions.show(titleView);
            ViewExtensions.show(descriptionView);
            ViewExtensions.hide(nameView);
            titleView.setTextColor(ContextCompat.getColor(this.getContext(), 2131100538));
        }

        // Any exception while building the image request is logged, so the timer below still
        // starts and the rotation goes on.
        try {
            RequestManager requestManager = Glide.with(imageView.getContext());
            String image = item != null ? item.getImage() : null;
            requestManager.load(image).transform(new CenterCrop())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(new ImageLoadListener(1, item))
                    .into(imageView);
        } catch (Exception exception) {
            Logger.ROOT.error(exception, "IMAGE :-:-: Glide > WidgetSpotlight:checkNextContent");
        }

        // Uses the outer entry's duration even when a nested item is shown; 15 seconds becomes
        // 15000 ms in long arithmetic.
        long duration = items.get(currentIndex).getDuration() * 1000L;
        // The running timer is cancelled first, so one rotation alone advances the items.
        if (timer != null) {
            timer.cancel();
        }
        timer = new WidgetCountDownTimer(this, duration, duration, 2).start();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the rotation; nothing here restarts it if the view is attached again.
        super.onDetachedFromWindow();
        CountDownTimer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
    }

    public final void setSpotlight(Widget spotlight) {
        widget = spotlight;
        // The drawable id stays at the int default when the type matches none of the four names,
        // and that value is still handed to Glide; the listener gets the IntRef itself, not the
        // id.
        IntRef backgroundRes = new IntRef();
        String spotlightType = spotlight != null ? spotlight.getSpotlightType() : null;
        if("celebration".equals(spotlightType)){
            backgroundRes.element = 2131230888;
        }else if("corporate".equals(spotlightType)){
            backgroundRes.element = 2131230918;
        }else if("employee".equals(spotlightType)){
            backgroundRes.element = 2131230929;
        }else if("healthcare".equals(spotlightType)){
            backgroundRes.element = 2131231119;
        }
        Glide.with(this.getContext())
                .load(backgroundRes.element)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new ImageLoadListener(2, backgroundRes))
                .into(backgroundImage);

        ArrayList<SpotLight> spotlightItemsGroup;
        // Items from getSpotlightItems are sorted with SortComparator(18) when there are two or
        // more, then the index is clamped and the next item shown.
        if (spotlight != null) {
            spotlightItemsGroup = spotlight.getSpotlightItems();
            if (spotlightItemsGroup != null) {
                items = spotlightItemsGroup;
                if (spotlightItemsGroup.size() > 1) {
                    Collections.sort(spotlightItemsGroup, new SortComparator(18));
                }
                if (!items.isEmpty()) {
                    currentIndex = Math.min(currentIndex, items.size() - 1);
                    showNextItem();
                }
            }
        }
        // When both lists are non-null this list replaces the first and showNextItem runs again,
        // cancelling the timer just started. From index -1 with 3 then 2 items: min(-1, 2) is -1,
        // so index 0 is shown; then min(0, 1) is 0, so index 1 of the second list is shown.
        if (spotlight!=null) {
            spotlightItemsGroup = spotlight.getSpotlight_items_group();
            if (spotlightItemsGroup != null) {
                items = spotlightItemsGroup;
                if (spotlightItemsGroup.size() > 1) {
                    Collections.sort(spotlightItemsGroup, new SortComparator(19));
                }
                if (!items.isEmpty()) {
                    currentIndex = Math.min(currentIndex, items.size() - 1);
                    showNextItem();
                }
            }
        }
    }
}

/*
 * Shows one RSS item at a time from a list the caller passes in, advancing one position per
 * showFeed call and wrapping to the start. Each call loads the item's image into the background
 * with Glide, fills the date, title and description, and starts a NewsTimer given this view, the
 * duration and the list. stopUpdates cancels the coroutine job and the running timer, and
 * detaching from the window calls it.
 */
package app.widget.news;


import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.model.RSSFeed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import callbacks.ImageLoadListener;
import callbacks.NewsTimer;


import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;



import java.util.ArrayList;
import java.util.List;



import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;


public final class WidgetNews extends ConstraintLayout {

    public final ImageView backgroundImage;

    public final ProgressBar progressBar;

    public final TextView dateView;

    public final TextView titleView;

    public final TextView descriptionView;

    /**
     * The latest timer started by showFeed, kept so stopUpdates can cancel it.
     */
    public CountDownTimer timer;

    public final Job scope = JobKt.Job(null);

    public int currentIndex = -1;

    public WidgetNews(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        inflate(context, 2131624158, this);
        backgroundImage = findViewById(2131427754);
        progressBar = findViewById(2131427983);
        dateView = findViewById(2131428141);
        titleView = findViewById(2131428164);
        descriptionView = findViewById(2131428142);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopUpdates();
    }

    /**
     * The list must not be empty: with zero items size()-1 is -1, which matches the starting
     * index, so it becomes 0 and get(0) throws; the index is never clamped, so a list shorter than
     * the last shown position also throws. With 3 items the index goes -1, 0, 1, 2, 0.
     */
    public final void showFeed(int itemDuration, ArrayList<RSSFeed> rssFeeds) {
        if (currentIndex == rssFeeds.size() - 1)
            currentIndex = 0;
        else
            currentIndex++;
        RSSFeed item = rssFeeds.get(currentIndex);

        // Picks the request manager scoped to the fragment or activity that hosts this view
        RequestManager requestManager;
        requestManager = Glide.with(this);

        String imageUrl = item.getImageUrl();
        // CenterCrop fills the background, and withCrossFade(0) makes the fade zero-length, so the
        // new image replaces the old one at once.
        requestManager.load(imageUrl).transform(new CenterCrop())
                .transition(DrawableTransitionOptions.withCrossFade(0))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new ImageLoadListener(0, item))
                .into(backgroundImage);
        String date = item.getDate();
        // A null date clears the previous item's text.
        dateView.setText(null);
        if (date != null) {
            dateView.setText("Published On: "+date);

        }

        titleView.setText(item.getTitle());
        descriptionView.setText(item.getDescription());

        int duration = itemDuration;
        // Multiplied as ints before widening, so 30 seconds gives 30000 ms, and values above about
        // 2147483 seconds overflow.
        long ms = duration * 1000;
        // The same millisecond value is passed twice.
        timer = new NewsTimer(this,duration,rssFeeds,ms, ms).start();
    }

    public final void stopUpdates() {
        // A cancelled Job stays cancelled, so this job is not active again for the rest of this
        // view's life.
        scope.cancel(null);
        CountDownTimer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
    }
}

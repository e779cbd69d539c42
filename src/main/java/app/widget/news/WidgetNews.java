package app.widget.news;

import activity.HostActivity;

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
import androidx.lifecycle.y_2;

import app.core.model.RSSFeed;

import cache.CachePolicy;

import callbacks.ImageLoadListener;
import callbacks.NewsTimer;

import collection.SimpleMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import coroutines.JobHandle;
import coroutines.Jobs;

import crossfade.CrossFadeConfig;

import fragment.HostCallback;
import fragment.HostedFragment;
import fragment.Manager;

import java.util.ArrayList;
import java.util.List;

import manager.ManagerLookup;

import request.RequestOptionsBase;

import transform.CropTransform;

import transitions.DrawableTransitionConfig;

import util.Checks;

/**
 * Shows one RSS item at a time, loading its image and starting a timer sized to the item duration.
 */
public final class WidgetNews extends ConstraintLayout {

    public final ImageView backgroundImage;

    public final ProgressBar progressBar;

    public final TextView dateView;

    public final TextView titleView;

    public final TextView descriptionView;

    public CountDownTimer timer;

    public final JobHandle scope = Jobs.newJob();

    /**
     * Starts at -1 so the first showFeed call shows index 0.
     */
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
     * Advances to the next item and wraps to 0 after the last one. rssFeeds must not be empty,
     * because with no items the index becomes 0 and get throws.
     */
    public final void showFeed(int itemDuration, ArrayList<RSSFeed> rssFeeds) {
        if (currentIndex == rssFeeds.size() - 1)
            currentIndex = 0;
        else
            currentIndex++;
        RSSFeed item = rssFeeds.get(currentIndex);

        // Picks the request manager scoped to the fragment or activity that hosts this view
        ManagerLookup lookup = Glide.b(getContext());
        RequestManager requestManager;
        // Off the main thread the application-scoped manager is used, so the load is not tied to
        // this view's fragment or activity.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            requestManager = lookup.getForContext(getContext().getApplicationContext());
        } else {
            Checks.checkNotNull(getContext(), "Unable to obtain a request manager for a view without a Context");
            Activity activity = ManagerLookup.findActivity(getContext());
            if (activity == null) {
                requestManager = lookup.getForContext(getContext().getApplicationContext());
            } else if (activity instanceof HostActivity) {
                HostActivity hostActivity = (HostActivity) activity;
                SimpleMap viewFragments = lookup.viewFragments;
                // The lookup's map is shared, so it is emptied before filling and again after the
                // walk. This keeps no fragment references between calls.
                viewFragments.clear();
                ManagerLookup.collectFragmentsWithViews((List) hostActivity.getManager().store.list(), viewFragments);
                View content = hostActivity.findViewById(android.R.id.content);
                HostedFragment fragment = null;
                // Walks up from this view to the content view. The first ancestor owned by a
                // fragment wins, and the walk stops early if a parent is not a View.
                for (View current = this; !current.equals(content); current = (View) current.getParent()) {
                    fragment = (HostedFragment) viewFragments.get(current);
                    if (fragment != null || !(current.getParent() instanceof View)) {
                        break;
                    }
                }
                viewFragments.clear();
                if (fragment != null) {
                    Checks.checkNotNull(fragment.getContext(),
                            "You cannot start a load on a fragment before it is attached or after it is destroyed");
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        requestManager = lookup.getForContext(fragment.getContext().getApplicationContext());
                    } else {
                        HostCallback host = fragment.host;
                        if ((host == null ? null : (HostActivity) host.activity) != null) {
                            HostActivity hostedActivity = host == null ? null : (HostActivity) host.activity;
                            lookup.frameWaiter.register(hostedActivity);
                        }
                        Manager childManager = fragment.getChildManager();
                        Context fragmentContext = fragment.getContext();
                        Glide glide = Glide.a(fragmentContext.getApplicationContext());
                        y_2 lifecycle = fragment.lifecycle;
                        View fragmentView;
                        boolean visible;
                        // Counts as visible only when the fragment is hosted, added and not
                        // hidden, its view has a window token, and its visibility is 0 (VISIBLE).
                        if (fragment.host != null && fragment.added && !fragment.hidden
                                && (fragmentView = fragment.view) != null && fragmentView.getWindowToken() != null
                                && fragment.view.getVisibility() == 0) {
                            visible = true;
                        } else {
                            visible = false;
                        }
                        requestManager = lookup.lifecycleLookup.getOrCreate(fragmentContext, glide, lifecycle, childManager, visible);
                    }
                } else {
                    // With no enclosing fragment, the load follows the activity.
                    requestManager = lookup.getForActivity(hostActivity);
                }
            } else {
                requestManager = lookup.getForContext(getContext().getApplicationContext());
            }
        }

        String imageUrl = item.getImageUrl();
        Context requestContext = requestManager.context;
        Glide glide = requestManager.glide;
        RequestOptionsBase options = new RequestBuilder(glide, requestManager, Drawable.class, requestContext).F(imageUrl);
        RequestBuilder cropped = (RequestBuilder) options.transform(new CropTransform());
        DrawableTransitionConfig transition = new DrawableTransitionConfig();
        transition.factory = new CrossFadeConfig(0, false);
        ((RequestBuilder) cropped.G(transition)
                .diskCacheStrategy(CachePolicy.DEFAULT))
                .y(new ImageLoadListener(0, item))
                .into(backgroundImage);
        String date = item.getDate();
        // A null date leaves the previous item's text in place.
        if (date != null) {
            dateView.setText("Published On: "+date);

        }

        titleView.setText(item.getTitle());
        descriptionView.setText(item.getDescription());

        int duration = itemDuration;
        // This is multiplied as an int before widening, so durations above 2,147,483 seconds wrap.
        // A 10-second item gives 10000 ms.
        long ms = duration * 1000;
        // Total time and tick interval are both ms, so a 10-second item passes 10000 and 10000.
        timer = new NewsTimer(this,duration,rssFeeds,ms, ms).start();
    }

    /**
     * Cancels the coroutine job and any running timer. It is called on detach, so no update
     * outlives the view.
     */
    public final void stopUpdates() {
        scope.cancel(null);
        CountDownTimer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
    }
}

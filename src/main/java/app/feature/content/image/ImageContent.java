/*
 * Custom layout that inflates one ImageView and fills it from a drawable resource or a local file.
 * showImage picks a loader for each file: Glide with a size override when the session's premium
 * feature has density enabled, plain Glide for GIF extensions, and Coil for the rest, each with a
 * listener attached. When an exception occurs it is logged, and if a display id can be read from
 * shared preferences an image_load_issue analytics event is sent. The session manager is made in
 * the constructor, can be swapped through its setter, and is read again on every showImage call.
 */
package app.feature.content.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.model.Company;
import app.core.model.Display;
import app.core.model.Premium;


import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import util.AppState;
import utils.SessionManager;


import kotlin.io.FilesKt;

import com.bumptech.glide.load.DecodeFormat;

import imagelisteners.ImageLoadListener;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import com.google.gson.Gson;

import com.torvibex.R;


import coil.ImageLoader;

import logging.Logger;


import requestcallbacks.RequestCallback;

import coil.request.ImageRequest;


import coil.Coil;

public final class ImageContent extends ConstraintLayout {
    public final ImageView ivImage;
    public SessionManager sessionManager;

    public ImageContent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflation must come before findViewById below, since ivImage lives in the inflated
        // image_content layout.
        View.inflate(context, R.layout.image_content, this);
        this.sessionManager = new SessionManager(context);
        this.ivImage = (ImageView) findViewById(R.id.ivImage);
    }

    public final SessionManager getSessionManager() {
        return this.sessionManager;
    }

    /** The name ContentLoader uses for loadIcon. */
    public final void showDrawable(int resId) {
        loadIcon(resId);
    }

    public final void loadIcon(int resId) {
        try {
            this.ivImage.setImageResource(resId);
            this.ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller gets no sign that the resource
            // did not load.
            Logger.tree.logException(e, "IMAGE :-:-: ImageContent > loadIcon > exception=" + e.getMessage());
        }
    }

    /**
     * Returns true when starting the request threw nothing, not when the image has actually
     * appeared; a null file also returns true with nothing loaded.
     */
    public final boolean showImage(File file) {
        boolean shown;
        try {
            if (file != null) {
                SessionManager manager = this.sessionManager;
                Display display;
                Company company;
                Premium premiumFeature;
                // Every link in this chain may be null; any null, or density turned off, falls
                // through to the extension check.
                if (manager != null && (display = manager.getDisplay()) != null
                        && (company = display.getCompany()) != null
                        && (premiumFeature = company.getPremiumFeature()) != null
                        && premiumFeature.isDensityEnabled()) {
                    RequestManager requestManager = Glide.with(this.ivImage.getContext());
                    // The override is screen size times density cast to int. With a 1920x1080
                    // screen, density 1.5 casts to 1 and gives 1920x1080, while density 2.0 gives
                    // 3840x2160.
                    RequestBuilder<Drawable> sizedBuilder = requestManager.load(file)
                            .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
                                    .override(AppState.screenWidth * (int) getResources().getDisplayMetrics().density,
                                            AppState.screenHeight * (int) getResources().getDisplayMetrics().density))
                            .listener(new ImageLoadListener(file, 0));
                    sizedBuilder.into(this.ivImage);
                } else if (FilesKt.getExtension(file).equalsIgnoreCase("gif")) {
                    RequestManager requestManager = Glide.with(this.ivImage.getContext());
                    RequestBuilder builder = requestManager.load(file).listener(new ImageLoadListener(file, 1));
                    builder.into(this.ivImage);
                } else {
                    Context context = this.ivImage.getContext();
                    // Shared loader instance, created once under the holder's lock
                    ImageLoader imageLoader = Coil.imageLoader(context);
                    Context context2 = this.ivImage.getContext();
                    ImageRequest.Builder request = new ImageRequest.Builder(context2);
                    request.data(file);
                    request.allowHardware(false);
                    request.target(this.ivImage);
                    request.listener(new RequestCallback(file, 23, file));
                    // enqueue returns at once, so a decode failure reaches RequestCallback and
                    // never the catch block below.
                    imageLoader.enqueue(request.build());
                }
            }
            // This also runs for a null file, and it forces FIT_XY for both video-wall layout
            // names whichever loader was used.
            if (AppState.layoutType.equals("video-wall") || AppState.layoutType.equals("v_video_wall")) {
                this.ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            shown = true;
        } catch (Exception e) {
            Logger tree = Logger.tree;
            tree.logException(e, "IMAGE :-:-: ImageContent > showImage > exception=" + e.getMessage());
            Context context3 = this.ivImage.getContext();
            // Display data is read directly from the "neon" preferences in private mode, not
            // through sessionManager, so the event can still be built when sessionManager is null.
            SharedPreferences sharedPreferences = context3.getSharedPreferences("neon", 0);
            sharedPreferences.edit().apply();
            String string = sharedPreferences.getString("display", null);
            Display display = null;
            if (string == null) {
                tree.log("[DB] displayDetails is null");
            } else {
                // Gson parses the stored JSON into a Display; an exception thrown here is outside
                // the try, so it propagates out of showImage.
                display = new Gson().fromJson(string, Display.class);
            }
            if (display != null) {
                String displayId = display.getDisplayId();
                if (displayId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("display_id", displayId);
                    // Without a display id, or when either check below fails, the failure is
                    // recorded only by the logger.
                    if (com.bumptech.glide.c_2.b) {
                        FirebaseAnalytics analytics = com.bumptech.glide.c_2.a;
                        if (analytics != null) {
                            analytics.logEvent("image_load_issue", bundle);
                        }
                    }
                }
            }
            shown = false;
        }
        return shown;
    }

    public final void setSessionManager(SessionManager manager) {
        this.sessionManager = manager;
    }
}

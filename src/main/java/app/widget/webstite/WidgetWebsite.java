/*
 * Hosts a single WebView that shows one web-based widget, choosing how to fill it by the widget's
 * type string. loadWidget first sets up the WebView: JavaScript, DOM storage, scale and cache from
 * the widget's JSON data, and per-type user-agent tweaks. It then installs WidgetWebViewClient and
 * loads a URL, a URL built from stored data, or inline HTML. Two timers belong to this view:
 * countDownTimer for Google Slides refreshes and repeatTask for auto-scroll through
 * scheduleRepeat. release cancels both timers and destroys the WebView, and it runs whenever the
 * view detaches from its window.
 */
package app.widget.webstite;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.model.Display;
import app.core.model.Publication;
import app.core.model.Venue;
import app.core.model.WebsiteScroll;
import app.core.model.Widget;
import app.core.model.YouTube;
import app.core.model.Zoom;

import com.torvibex.R;

import util.AppState;
import utils.SessionManager;

import di.AppContext;

import java.lang.reflect.Type;
import java.util.Timer;

import com.google.gson.Gson;

import logging.Logger;

import java.util.Objects;


import slides.SlidesRefreshTimer;

import website.ScrollTask;
import website.WidgetWebViewClient;


public final class WidgetWebsite extends ConstraintLayout {

    public WebView webView;

    public CountDownTimer countDownTimer;
    public Timer repeatTask;
    public final long mediumInterval;
    public final long longInterval;
    public final long shortInterval;

    public WidgetWebsite(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These values are Timer periods in milliseconds; a smaller period schedules ScrollTask
        // more often.
        this.mediumInterval = 15L;
        this.longInterval = 40L;
        this.shortInterval = 5L;
        View.inflate(context, R.layout.widget_website, this);
        View webViewView = findViewById(R.id.webView);
        setWebView((WebView) webViewView);
    }

    /**
     * An existing Timer is cancelled and replaced, because a cancelled java.util.Timer takes no
     * new tasks; this leaves at most one scroll Timer running for this view.
     */
    public static final void scheduleRepeat(WidgetWebsite widgetWebsite, int scrollSpeed) {
        Timer timer = widgetWebsite.repeatTask;
        if (timer != null) {
            timer.cancel();
        }
        widgetWebsite.repeatTask = new Timer();
        ScrollTask scrollTask = new ScrollTask(widgetWebsite);
        // Period in ms: speed 5 is the slowest, speed 15 the fastest, anything else medium
        long period;
        if (scrollSpeed == 5) {
            period = widgetWebsite.longInterval;
        } else if (scrollSpeed == 15) {
            period = widgetWebsite.shortInterval;
        } else {
            period = widgetWebsite.mediumInterval;
        }
        // The first run is immediate; for example, speed 5 then repeats every 40 ms, 15 every 5
        // ms, and any other speed, such as 10, every 15 ms.
        widgetWebsite.repeatTask.schedule(scrollTask, 0L, period);
    }

    /**
     * The field is set in the constructor, so `throw null` raises a NullPointerException only if
     * setWebView was later given null.
     */
    public final WebView getWebView() {
        WebView webView = this.webView;
        if (webView != null) {
            return webView;
        }
        throw null;
    }

    /**
     * Both timers are stopped before the WebView is destroyed, so no scheduled refresh or scroll
     * task acts on a destroyed WebView.
     */
    public final void release() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Timer timer = this.repeatTask;
        if (timer != null) {
            timer.cancel();
        }
        getWebView().removeAllViews();
        getWebView().destroy();
    }

    public final void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching from the window ends this view's WebView, so loading again afterwards would
        // act on a destroyed WebView.
        release();
    }

    public final void loadWidget(Widget widget, int width, int height, boolean isGoogleSlide) {
        WebSettings settings = getWebView().getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With no data or empty data, the page opens at 100% scale and cache mode 1, which serves
        // cached content when present and the network otherwise.
        if (widget.getWidget_data() != null) {
            String widget_data = widget.getWidget_data();
            if (widget_data == null || widget_data.length() != 0) {
                try {
                    // JSON with autoScale true sets a fixed initial scale from scalePercentage;
                    // any other content fits the page to the view through overview mode and a wide
                    // viewport.
                    WebsiteScroll websiteScroll = new Gson().fromJson(widget.getWidget_data(), WebsiteScroll.class);
                    if (websiteScroll != null && Objects.equals(websiteScroll.getAutoScale(), Boolean.TRUE)) {
                        getWebView().setInitialScale(websiteScroll.getScalePercentage());
                    } else {
                        settings.setLoadWithOverviewMode(true);
                        settings.setUseWideViewPort(true);
                    }
                    if (websiteScroll != null && Objects.equals(websiteScroll.getCache(), Boolean.TRUE)) {
                        settings.setCacheMode(1);
                    }
                } catch (Exception e) {
                    // Data that Gson can't read as a WebsiteScroll, such as a plain zip code,
                    // lands here and gets the same defaults as missing data.
                    Logger.logger.error(e, "WidgetWebsite > loadWidget > Exception");
                    getWebView().setInitialScale(100);
                    settings.setCacheMode(1);
                    e.getLocalizedMessage();
                }
            } else {
                getWebView().setInitialScale(100);
                settings.setCacheMode(1);
            }
        } else {
            getWebView().setInitialScale(100);
            settings.setCacheMode(1);
        }
        if (Objects.equals(widget.getType(), "zoom")) {
            // Reverse the mobile markers so the page is served in its desktop form
            String userAgentString = settings.getUserAgentString();
            settings.setUserAgentString(userAgentString.replace("Mobile", "eliboM").replace("Android", "diordnA"));
            // Zoom pages also get zoom controls, third-party cookies, and media that plays without
            // a user gesture. Mixed content mode 1 blocks insecure content on secure pages, and
            // overscroll mode 2 turns off the overscroll effect.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(getWebView(), true);
            CookieManager.getInstance().setAcceptCookie(true);
            settings.setGeolocationEnabled(false);
            settings.setMixedContentMode(1);
            settings.setMediaPlaybackRequiresUserGesture(false);
            getWebView().setOverScrollMode(2);
        } else if (Objects.equals(widget.getType(), "embed")) {
            // Embedded content is served a fixed desktop Chrome user-agent string.
            settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Safari/537.36");
        }
        // The client is installed before any load below, so it is in place for every page this
        // method starts.
        getWebView().setWebViewClient(new WidgetWebViewClient(widget, this));
        String type = widget.getType();
        // These types need no extra set-up and just open the widget's own URL.
        if (Objects.equals(type, "abc_fitness") || Objects.equals(type, "instagram") || Objects.equals(type, "website")) {
            getWebView().loadUrl(widget.getUrl());
            return;
        }
        if (Objects.equals(type, "weather")) {
            Logger.logger.info("WIDGET :-:-: WidgetWebsite > loadWidget > WEATHER > h=" + height + "  w=" + width + "  consth=" + AppState.screenHeight + "   constw=" + AppState.screenWidth);
            String url;
            // The data value "display" means the zip code comes from the publication stored in
            // preferences; any other value is used directly as the last path segment. With no
            // stored publication, string concatenation appends the text null.
            if (Objects.equals(widget.getWidget_data(), "display")) {
                Context context = getContext();
                SharedPreferences sharedPreferences = context.getSharedPreferences("neon", 0);
                sharedPreferences.edit().apply();
                String string = sharedPreferences.getString("current_publication", null);
                Publication publication;
                if (string == null) {
                    Logger.logger.warn("[DB] currentPublication is null");
                    publication = null;
                } else {
                    publication = new Gson().fromJson(string, Publication.class);
                }
                url = "https://admin.signage.example/weather/preview/" + (publication != null ? publication.getZipCode() : null);
            } else {
                url = "https://admin.signage.example/weather/preview/" + widget.getWidget_data();
            }
            StringBuilder message = new StringBuilder("WIDGET :-:-: WidgetWebsite > loadWidget > WEATHER > url=");
            message.append(url);
            message.append("   widget_data=");
            message.append(widget.getWidget_data());
            message.append("   WEATHER_URL=https://admin.signage.example/weather/preview/");
            Logger.logger.info(message.toString());
            // In horizontal orientation a narrow or short slot asks for a compact layout. Width
            // 600 and height 300 give "?layoutType=sidebar&layoutType=bottombar", while width 800
            // and height 300 give only "?layoutType=bottombar".
            if (AppState.orientation.equals("horizontal")) {
                if (width < 650) {
                    url = url + "?layoutType=sidebar";
                }
                if (height < 350) {
                    url = url + (width < 650 ? "&" : "?") + "layoutType=bottombar";
                }
            }
            Logger.logger.info("WIDGET :-:-: WidgetWebsite > loadWidget > WEATHER > After url=" + url);
            getWebView().loadUrl(url);
            return;
        }
        if (Objects.equals(type, "google_slides")) {
            getWebView().loadUrl(widget.getUrl());
            if (isGoogleSlide) {
                // The refresh rate is in minutes; for example, 5 becomes 300000 ms, and that value
                // is passed for both of SlidesRefreshTimer's time arguments. The timer is kept in
                // the field so that release can cancel it.
                long refreshRate = widget.getRefreshRate() * 60000;
                this.countDownTimer = new SlidesRefreshTimer(widget, this, refreshRate, refreshRate).start();
                return;
            }
            return;
        }
        if (Objects.equals(type, "embed")) {
            String embedData = widget.getWidget_data();
            if (embedData != null) {
                Logger.logger.info("WIDGET :-:-: WidgetWebsite > loadWidget > EMBED > load data=".concat(embedData));
                // The data string itself is the HTML document, loaded as UTF-8 text.
                getWebView().loadData(embedData, "text/html", "UTF-8");
                return;
            }
            return;
        }
        if (Objects.equals(type, "patient_que")) {
            Context context = AppContext.provider != null ? (Context) AppContext.provider.invoke() : null;
            SharedPreferences sharedPreferences = context.getSharedPreferences("neon", 0);
            sharedPreferences.edit().apply();
            String string = sharedPreferences.getString("display", null);
            Display display = null;
            if (string == null) {
                Logger.logger.warn("[DB] displayDetails is null");
            } else {
                display = new Gson().fromJson(string, Display.class);
            }
            // The feed URL loads only when the stored display, its venue and the feed are all
            // present; otherwise the WebView stays empty.
            if (display != null) {
                Venue venue = display.getVenue();
                if (venue != null) {
                    String patientQueFeed = venue.getPatientQueFeed();
                    if (patientQueFeed != null) {
                        getWebView().loadUrl(patientQueFeed);
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (Objects.equals(type, "walls_io")) {
            // All settings come from the first entry of the widget's YouTube list.
            String url = ((YouTube) widget.getYoutubeWidgets().get(0)).getUrl();
            boolean autoScroll = ((YouTube) widget.getYoutubeWidgets().get(0)).getAutoScroll();
            boolean header = ((YouTube) widget.getYoutubeWidgets().get(0)).getHeader();
            String theme = ((YouTube) widget.getYoutubeWidgets().get(0)).getTheme();
            // HTML-encoding the URL and theme escapes quotes, ampersands and angle brackets, so
            // they cannot end the src attribute early. The two booleans become 1 or 0 in the
            // query.
            String encodedUrl = url != null ? TextUtils.htmlEncode(url) : null;
            String encodedTheme = theme != null ? TextUtils.htmlEncode(theme) : null;
            getWebView().loadData("<iframe style=\"width: 100%;height: 100%\" allowfullscreen id=\"WALLS_IO_PARTNER_ID\" src=\"" + encodedUrl + "?partner_id=WALLS_IO_PARTNER_ID&nobackground=0&autoscroll=" + (autoScroll ? 1 : 0) + "&show_header=" + (header ? 1 : 0) + "&theme=" + encodedTheme + "\" loading=\"lazy\" title=\"Signage\"></iframe>", "text/html", "UTF-8");
            return;
        }
        if (Objects.equals(type, "wait_well") || Objects.equals(type, "sound_hound")) {
            // This global flag is raised before the page is requested, not when it finishes
            // loading.
            AppState.externalWidgetLoaded = true;
            getWebView().loadUrl(widget.getUrl());
            return;
        }
        if (Objects.equals(type, "zoom")) {
            SessionManager localStore = new SessionManager(getContext());
            Zoom zoom = new Gson().fromJson(widget.getWidget_data(), Zoom.class);
            WebView webView = getWebView();
            String meetingId = zoom.getMeetingId();
            Display userDisplay = localStore.getDisplay();
            // Both the user name and the email's local part come from the stored display's id,
            // read from two separate getDisplay calls.
            String userName = userDisplay != null ? userDisplay.getDisplayId() : null;
            Display emailDisplay = localStore.getDisplay();
            String displayId = emailDisplay != null ? emailDisplay.getDisplayId() : null;
            String password = zoom.getPassword();
            // The query values are URL-encoded, so reserved characters reach the meeting page whole.
            userName = Uri.encode(userName);
            displayId = Uri.encode(displayId);
            password = Uri.encode(password);
            StringBuilder zoomUrl = new StringBuilder("https://admin.signage.example/zoom-meeting/?meetingNumber=");
            zoomUrl.append(meetingId);
            zoomUrl.append("&role=0&userName=");
            zoomUrl.append(userName);
            zoomUrl.append("&userEmail=");
            zoomUrl.append(displayId);
            zoomUrl.append("@signage.example&passWord=");
            zoomUrl.append(password);
            webView.loadUrl(zoomUrl.toString());
        }
    }
}

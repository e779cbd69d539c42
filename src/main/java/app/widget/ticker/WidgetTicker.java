/*
 * Shows a horizontally scrolling text banner. The constructor inflates the layout and keeps
 * references to the root container and the text view. applyTicker reads the widget's JSON data
 * into a Ticker and uses it to style the text and the background. For right-to-left tickers it
 * also reverses the word order. It then starts an endlessly repeating linear slide whose start and
 * end points depend on the text direction, and keeps that animation in a field.
 */
package app.widget.ticker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.model.Ticker;
import app.core.model.Widget;

import com.torvibex.R;

import java.lang.reflect.Type;

import com.google.gson.Gson;




public final class WidgetTicker extends ConstraintLayout {
    public TranslateAnimation animation;

    public final ConstraintLayout container;

    public final TextView tvTicker;

    public WidgetTicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating attaches the layout's views under this view, so the findViewById lookups below
        // only succeed after this call.
        View.inflate(context, R.layout.widget_ticker, this);
        View rootView = findViewById(R.id.root);
        this.container = (ConstraintLayout) rootView;
        View marqueeView = findViewById(R.id.marqueeLayout);
        ((HorizontalScrollView) marqueeView).setFocusable(false);
        View tickerView = findViewById(R.id.marqueeRoot);
        this.tvTicker = (TextView) tickerView;
    }

    public final void applyTicker(Widget widget, int width) {
        String content;
        TextView textView = this.tvTicker;
        textView.setSelected(true);
        Ticker ticker = new Gson().fromJson(widget.getWidget_data(), Ticker.class);
        // The size arrives as text such as "24px", which becomes 24.0; any other suffix, such as
        // "1.5em", makes parseFloat throw.
        textView.setTextSize(Float.parseFloat(ticker.getFontSize().replace("px", "")));
        textView.setTextColor(Color.parseColor(ticker.getTextColor()));
        // The typeface styles are 1 bold, 2 italic and 3 bold-italic; the third check overrides
        // the italic set just before when both flags are on.
        if (ticker.isBold()) {
            textView.setTypeface(null, 1);
        }
        if (ticker.isItalic()) {
            textView.setTypeface(null, 2);
        }
        if (ticker.isBold() && ticker.isItalic()) {
            textView.setTypeface(null, 3);
        }
        if (ticker.isUnderLine()) {
            // Flag 8 is Paint's underline flag, and OR-ing keeps the flags already set.
            textView.setPaintFlags(textView.getPaintFlags() | 8);
        }
        if (ticker.isRTL()) {
            // Split on spaces (trailing empty parts dropped) and join the words in reverse order
            String[] words = ticker.getContent().split(" ");
            // Prepending each word builds the reversed text with one trailing space, which is then
            // cut off; for example "a b c" becomes "c b a " and then "c b a".
            String str = "";
            for (String word : words) {
                str = word + " " + str;
            }
            content = str.isEmpty() ? str : str.substring(0, str.length() - 1);
        } else {
            content = ticker.getContent();
        }
        textView.setText(content);
        this.container.setBackgroundColor(Color.parseColor(ticker.getBgColor()));
        if (ticker.isRTL()) {
            // X type 1 is relative to the view's own width and type 0 is absolute pixels.
            // Right-to-left text starts one text-width off the left edge and ends at x = width;
            // the other branch runs the opposite way, and Y never moves.
            this.animation = new TranslateAnimation(1, -1.0f, 0, width, 1, 0.0f, 1, 0.0f);
        } else {
            this.animation = new TranslateAnimation(0, width, 1, -1.0f, 1, 0.0f, 1, 0.0f);
        }
        TranslateAnimation translateAnimation = this.animation;
        if (translateAnimation == null) {
            throw null;
        }
        translateAnimation.setInterpolator(new LinearInterpolator());
        TranslateAnimation fillAnimation = this.animation;
        if (fillAnimation == null) {
            throw null;
        }
        fillAnimation.setFillAfter(true);
        TranslateAnimation durationAnimation = this.animation;
        if (durationAnimation == null) {
            throw null;
        }
        // The duration is given in seconds; for example, 10 becomes 10000 ms per pass.
        durationAnimation.setDuration(ticker.getDuration() * 1000);
        TranslateAnimation repeatModeAnimation = this.animation;
        if (repeatModeAnimation == null) {
            throw null;
        }
        // Mode 1 restarts each pass from the start point, and a count of -1 repeats without end.
        repeatModeAnimation.setRepeatMode(1);
        TranslateAnimation repeatCountAnimation = this.animation;
        if (repeatCountAnimation == null) {
            throw null;
        }
        repeatCountAnimation.setRepeatCount(-1);
        TranslateAnimation startAnimation = this.animation;
        if (startAnimation != null) {
            textView.startAnimation(startAnimation);
        } else {
            throw null;
        }
    }
}

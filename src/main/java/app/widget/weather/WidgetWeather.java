/*
 * Declares the view slots of a weather display as public fields and creates a SessionManager for
 * the given context; the constructor assigns no other field, so every view reference stays null
 * until set elsewhere.
 */
package app.widget.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import utils.SessionManager;


public final class WidgetWeather extends ConstraintLayout {
    public static final int DEFAULT_VALUE = 0;

    public final SessionManager dataHelper;

    public ConstraintLayout detailsLayout;

    public RecyclerView dailyList;

    public TextView feelsLikeView;

    public LinearLayout headerLayout;

    public RecyclerView hourlyList;

    public ImageView iconView;

    public ImageView secondaryIconView;

    public TextView temperatureView;

    public TextView titleView;

    public TextView updatedView;

    public TextView windView;

    public TextView humidityView;

    public TextView conditionView;

    public ConstraintLayout forecastLayout;

    public WidgetWeather(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dataHelper = new SessionManager(context);
    }
}

// The binding of layout/activity_splash.xml, written as the data-binding compiler would generate it.
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * The abstract base of the splash layout's binding. It exposes the container layout and the splash
 * image as public final fields, set once here.
 */
public abstract class SplashBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final ImageView splashImage;

    protected SplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout container,
            ImageView splashImage) {
        // Only the binding component, root and field count go to ViewDataBinding; the two views
        // are kept by this class alone.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.splashImage = splashImage;
    }
}

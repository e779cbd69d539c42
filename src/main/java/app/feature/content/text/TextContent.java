/*
 * Layout that inflates text_content and exposes its TextView through a public field with
 * accessors; setTextview only reassigns the field and leaves the inflated view on screen.
 */
package app.feature.content.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvibex.R;

public final class TextContent extends ConstraintLayout {
    public TextView textview;

    public TextContent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(context, R.layout.text_content, this);
        // Null if the inflated layout lacks an id textView.
        TextView textView = (TextView) findViewById(R.id.textView);
        this.textview = textView;
    }

    public final TextView getTextview() {
        return this.textview;
    }

    public final void setTextview(TextView textView) {
        this.textview = textView;
    }
}

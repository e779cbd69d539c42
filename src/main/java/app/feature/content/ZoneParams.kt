package app.feature.content

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A zone card's share of the layout's width: ConstraintLayout's matchConstraintPercentWidth
 * (app:layout_constraintWidth_percent; the cards are 0dp wide with the percent default), under the
 * name ContentLoader gives it.
 */
var ConstraintLayout.LayoutParams.R: Float
    get() = matchConstraintPercentWidth
    set(value) {
        matchConstraintPercentWidth = value
    }

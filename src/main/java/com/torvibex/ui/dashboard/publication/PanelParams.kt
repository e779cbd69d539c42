package com.torvibex.ui.dashboard.publication

import androidx.constraintlayout.widget.ConstraintLayout

// The details panel's constraints as updateMenuButtons names them: ConstraintLayout's startToStart,
// topToTop, bottomToBottom, endToEnd and endToStart (-1 unset, 0 the parent).
var ConstraintLayout.LayoutParams.t: Int get() = startToStart; set(value) { startToStart = value }
var ConstraintLayout.LayoutParams.i: Int get() = topToTop; set(value) { topToTop = value }
var ConstraintLayout.LayoutParams.l: Int get() = bottomToBottom; set(value) { bottomToBottom = value }
var ConstraintLayout.LayoutParams.v: Int get() = endToEnd; set(value) { endToEnd = value }
var ConstraintLayout.LayoutParams.u: Int get() = endToStart; set(value) { endToStart = value }

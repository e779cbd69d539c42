/*
 * Boolean feature flags for views, network display and density; density defaults off.
 */
package app.core.model

data class Premium(val isViewsEnabled: Boolean, val showNetwork: Boolean,val isDensityEnabled:Boolean=false)

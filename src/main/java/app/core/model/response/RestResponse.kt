/*
 * Pairs a single payload of generic type D with one Meta value.
 */
package app.core.model.response

import app.core.model.Meta

data class RestResponse<D>(
    val data: D,
    val meta: Meta)

/*
 * Pairs a list of items of generic type D with one Meta value.
 */
package app.core.model.response

import app.core.model.Meta

data class ListResponse<D>(
    val data: List<D>,
    val meta: Meta)

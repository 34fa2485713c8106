/*
 * Holds one page of list results plus its paging metadata: row and page totals, the current page
 * number, the page size and first/last flags.
 */
package org.melsatia.com.schedule.bean

import com.google.gson.annotations.SerializedName

/**
 * The list property is nullable and has no default, so callers must handle a null page list.
 */
data class Obj(
        @SerializedName("totalRow")
        val totalRow: Int = 0,
        @SerializedName("pageNumber")
        val pageNumber: Int = 0,
        @SerializedName("lastPage")
        val lastPage: Boolean = false,
        @SerializedName("firstPage")
        val firstPage: Boolean = false,
        @SerializedName("totalPage")
        val totalPage: Int = 0,
        @SerializedName("pageSize")
        val pageSize: Int = 0,
        @SerializedName("list")
        val list: List<ListItem>?
)

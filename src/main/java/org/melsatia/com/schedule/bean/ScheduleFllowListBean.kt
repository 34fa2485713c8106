/*
 * Top-level JSON response whose single msg key holds the Msg envelope.
 */
package org.melsatia.com.schedule.bean

import com.google.gson.annotations.SerializedName

data class ScheduleFllowListBean(
        @SerializedName("msg")
        val msg: Msg
)

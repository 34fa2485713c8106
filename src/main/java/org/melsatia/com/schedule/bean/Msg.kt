/*
 * Wraps a response's success flag and message text around the paged payload in obj.
 */
package org.melsatia.com.schedule.bean

import com.google.gson.annotations.SerializedName

class Msg(
        @SerializedName("obj")
        val obj: Obj,
        @SerializedName("success")
        val success: Boolean = false,
        @SerializedName("message")
        val message: String = ""
)

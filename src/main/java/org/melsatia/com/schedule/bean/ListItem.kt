/*
 * Describes one item of the paged list, with Gson mapping each snake_case JSON key, such as
 * kinder_name, to its camelCase property.
 */
package org.melsatia.com.schedule.bean

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin adds a no-arg constructor and JSON keys that are absent
 * keep these defaults.
 */
data class ListItem(
        @SerializedName("area")
        val area: String = "",
        @SerializedName("actors")
        val actors: String = "",
        @SerializedName("province")
        val province: String = "",
        @SerializedName("kinder_id")
        val kinderId: Int = 0,
        @SerializedName("city")
        val city: String = "",
        @SerializedName("kinder_name")
        val kinderName: String = "",
        @SerializedName("special_attention")
        val specialAttention: String = "",
        @SerializedName("addr")
        val addr: String = ""
)

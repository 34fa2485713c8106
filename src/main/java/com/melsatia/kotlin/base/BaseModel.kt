/*
 * Base response model whose msg carries an optional success flag.
 */
package com.melsatia.kotlin.base

open class BaseModel {
    var msg: SuccessModel? = null

    class SuccessModel {
        var success: Boolean = false
    }
}

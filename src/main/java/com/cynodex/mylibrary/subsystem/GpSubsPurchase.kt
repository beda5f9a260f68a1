/*
 * Holds a subscription purchase's original JSON, signature and package name.
 */
package com.cynodex.mylibrary.subsystem

import androidx.annotation.Keep

@Keep
data class GpSubsPurchase(
    val originalJson: String,
    var signature: String,
    var pkg: String
)

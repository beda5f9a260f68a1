/*
 * Holds CODE_OK, the "ret" value that BaseResponse.isSuccess counts as success.
 */
@file:JvmName("BaseResponseKt")

package com.cynodex.mylibrary.bean

const val CODE_OK = 200

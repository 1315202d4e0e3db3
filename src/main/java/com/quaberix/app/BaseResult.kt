/*
 * Holds an optional message and an optional payload of type T.
 */
package com.quaberix.app

class BaseResult<T>(
        val msg: String?,
        val data: T?
)

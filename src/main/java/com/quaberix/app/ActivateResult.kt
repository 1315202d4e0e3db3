/*
 * Activation payload; the fragment treats is_exist equal to 1 as activated.
 */
package com.quaberix.app

class ActivateResult(
        val is_exist: Int?
)

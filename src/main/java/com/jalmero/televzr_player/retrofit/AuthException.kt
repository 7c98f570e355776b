/*
 * Throwable that signals an authentication failure, and its constructors pass message, cause and
 * stack-trace options straight to Throwable.
 */
package com.jalmero.televzr_player.retrofit

class AuthException: Throwable {
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
    /**
     * No message or cause.
     */
    constructor()
    constructor(
        message: String?,
        cause: Throwable?,
        enableSuppression: Boolean,
        writableStackTrace: Boolean
    ) : super(message, cause, enableSuppression, writableStackTrace)
}

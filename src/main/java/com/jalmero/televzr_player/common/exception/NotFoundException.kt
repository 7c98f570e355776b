/*
 * An Exception subclass that passes its required message straight to the Exception constructor.
 */
package com.jalmero.televzr_player.common.exception

class NotFoundException(message: String) : Exception(message)

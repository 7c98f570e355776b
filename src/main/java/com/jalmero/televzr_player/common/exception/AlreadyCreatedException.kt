/*
 * An Exception subclass with no message or cause, so only its type tells callers anything.
 */
package com.jalmero.televzr_player.common.exception

class AlreadyCreatedException : Exception()

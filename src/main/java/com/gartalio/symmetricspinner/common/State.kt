/*
 * Two display modes for the spinner: list open or label only.
 */
package com.gartalio.symmetricspinner.common

enum class State { EXPANDED, COLLAPSED }

/*
 * Empty marker interface; declares no members for implementers to provide.
 */
package com.jalmero.televzr_player.presentation.base

interface Fullsrenable

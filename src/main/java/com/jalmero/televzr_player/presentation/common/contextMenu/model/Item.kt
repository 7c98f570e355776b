/*
 * Common base for entries the adapter sorts into item, header or delimiter rows.
 */
package com.jalmero.televzr_player.presentation.common.contextMenu.model

abstract class Item

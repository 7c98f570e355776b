/*
 * Declares no members, so implementing it adds no behaviour.
 */
package com.jalmero.televzr_player.domain.usecases.base

interface BaseUsecase

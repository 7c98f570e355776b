/*
 * Open, so subclasses can extend this video record of an id and a title.
 */
package com.jalmero.televzr_player.presentation.main.content.collection.common.video.common

open class CommonVideoItem (var id: Long,
                            var title: String)

/*
 * Callback that receives click arguments packed into an Android Bundle.
 */
package com.jalmero.televzr_player.collectionView.common

import android.os.Bundle

interface ClickListener {
    fun onClick(args: Bundle)
}

/*
 * Wraps fragment transactions into one-call helpers that replace or add a fragment in a container.
 * Each helper tags the fragment with its class simple name and commits at once. The back-stack
 * variants also use that name for the back-stack entry, so popping it restores the previous
 * fragment.
 */
package com.jalmero.televzr_player.extensions

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

@SuppressLint("CheckResult")
fun FragmentManager.replaceWithoutBackStack(containerId: Int, fragment: Fragment) {
    // commit runs asynchronously on a later main-loop pass, and it throws if called after the host
    // has saved its state.
    this.beginTransaction()
            .replace(containerId, fragment, fragment.javaClass.simpleName)
            .commit()
}

fun FragmentManager.replaceWithBackStack(containerId: Int, fragment: Fragment) {
    this.beginTransaction()
            .replace(containerId, fragment, fragment.javaClass.simpleName)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
}

/**
 * Builds the fragment before the transaction begins, then behaves like the overload above.
 */
fun FragmentManager.replaceWithBackStack(containerId: Int, fragmentBuilder: () -> Fragment) {
    val fragment: Fragment = fragmentBuilder.invoke()
    this.beginTransaction()
            .replace(containerId, fragment, fragment.javaClass.simpleName)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
}

@SuppressLint("CheckResult")
fun FragmentManager.addFragment(containerId: Int, fragment: Fragment) {
    this.beginTransaction()
            .add(containerId, fragment, fragment.javaClass.simpleName)
            .commit()
}

@SuppressLint("CheckResult")
fun FragmentManager.addFragmentWithBackStack(containerId: Int, fragment: Fragment) {
    this.beginTransaction()
            .add(containerId, fragment, fragment.javaClass.simpleName)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
}

/*
 * Empty open hooks that a caller can invoke on any fragment; subclasses override them to reload or
 * scroll.
 */
package com.norlalor.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    open fun refreshData() {

    }

    open fun scrollToTop() {

    }
}

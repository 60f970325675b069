/*
 * Holds a row's key, title, optional subtitle, queue flag and untyped payload.
 */
package com.norlalor.app.home.views

class PickRow(val key: String, val title: String, val subtitle: String?, val isQueue: Boolean = false, val payload: Any)

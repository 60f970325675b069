/*
 * Declares LoadingEvents, an empty class with no members or state.
 */
package com.norlalor.event

class LoadingEvents

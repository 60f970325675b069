/*
 * Show and hide callbacks that each home tab page implements.
 */
package com.norlalor.app.home.views

interface HomeTabPage { fun onTabShown(); fun onTabHidden() }

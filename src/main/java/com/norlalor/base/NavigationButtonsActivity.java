package com.norlalor.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The navigation bar's button handlers (android:onClick in layout_navigation_bar). Declared in Java
 * so subclasses may take the view as View or View?.
 */
public abstract class NavigationButtonsActivity extends AppCompatActivity {

    /** To handle the default back button click */
    public void onBackButtonClick(View view) {
        finish();
    }

    /** Handle cancel button click in edit mode - should be overridden by subclasses that need this functionality */
    public void onCancelButtonClick(View view) {
        // Default implementation - do nothing
    }

    public void onEditButtonClick(View view) {
    }
}

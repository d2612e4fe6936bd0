/*
 * Abstract base for the app's activities; onDestroy only defers to AppCompatActivity.
 */
package com.fennonex.fleetmanagamen.tool;

import androidx.appcompat.app.AppCompatActivity;

abstract public class BaseAppCompatActivity extends AppCompatActivity {
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

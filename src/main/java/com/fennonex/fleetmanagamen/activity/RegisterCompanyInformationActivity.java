package com.fennonex.fleetmanagamen.activity;

import android.os.Bundle;

import com.fennonex.fleetmanagamen.tool.AppManager;

/**
 * Company and account registration form.
 */
public class RegisterCompanyInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void Update_Software_Yes() {
    }

    @Override
    public void Update_Software_No() {
    }
}

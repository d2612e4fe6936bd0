/*
 * Shows the crash screen opened through CustomActivityOnCrash after an uncaught exception. It
 * reads the error details, the image id and the restart target from the launching intent. The user
 * can view or copy the details, and the back key becomes a choice between closing this screen and
 * restarting the app. It also implements the base activity's update-prompt callbacks, opening the
 * store the same way ChangePasswordActivity does.
 */
package com.fennonex.fleetmanagamen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fennonex.fleetmanagamen.R;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import com.fennonex.fleetmanagamen.tool.AppManager;

public class ErrorActivity extends BaseActivity {
    /**
     * Filled once in onCreate from the intent; both the details dialog and the clipboard copy
     * reuse it.
     */
    String errorInformation="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.default_error_activity);
        errorInformation= CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());

        final Button btn_check = (Button) findViewById(R.id.btn_check);
        btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The positive button only closes the dialog; the neutral button copies the same
                // text to the clipboard.
                new AlertDialog.Builder(ErrorActivity.this)
                        .setTitle(getResources().getString(R.string.customactivityoncrash_error_activity_error_details))
                        .setCancelable(true)
                        .setMessage(errorInformation)
                        .setPositiveButton(getResources().getString(R.string.btn_back_txt), null)
                        .setNeutralButton(getResources().getString(R.string.customactivityoncrash_error_activity_error_details_copy), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                copyErrorToClipboard();
                            }
                        })
                        .show();



            }
        });

        // The library supplies this drawable id in the intent; getDrawable with a theme argument
        // needs API 21 or later.
        int defaultErrorActivityDrawableId = CustomActivityOnCrash.getDefaultErrorActivityDrawableIdFromIntent(getIntent());
        ImageView image=(ImageView) findViewById(R.id.oncrash_error_image);
        image.setImageDrawable(getResources().getDrawable(defaultErrorActivityDrawableId, getTheme()));

        // Registered with AppManager so that finishActivity in the back-key dialog can close it
        // like the other screens.
        AppManager.getAppManager().addActivity(this);//绑定关闭组件
    }


    /**
     * Puts the full error text on the system clipboard as plain text under a localized label,
     * replacing the current clip.
     */
    private void copyErrorToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label), errorInformation);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the screen does not close at once; other keys
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.prompt_txt))
                    .setCancelable(true)
                    .setPositiveButton(getResources().getString(R.string.sign_out_txt), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AppManager.getAppManager().finishActivity(ErrorActivity.this);
                        }
                    })
                    .setNeutralButton(getResources().getString(R.string.customactivityoncrash_error_activity_restart_app), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Takes the restart target from the intent; when none is set, the app
                            // is closed instead of relaunched.
                            Class<? extends Activity> restartActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());

                            if (restartActivityClass != null) {
                                Intent intent = new Intent(ErrorActivity.this, restartActivityClass);
                                CustomActivityOnCrash.restartApplicationWithIntent(ErrorActivity.this, intent);
                            } else {
                                CustomActivityOnCrash.closeApplication(ErrorActivity.this);
                            }
                        }
                    })
                    .show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void Update_Software_Yes() {
        if (update_software_dialog != null) {
            update_software_dialog = null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    public void Update_Software_No() {
        if (update_software_dialog != null) {
            update_software_dialog = null;
        }

    }


}

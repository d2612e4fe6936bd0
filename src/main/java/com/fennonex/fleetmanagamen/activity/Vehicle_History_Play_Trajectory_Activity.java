package com.fennonex.fleetmanagamen.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.fennonex.fleetmanagamen.R;

/**
 * 历史轨迹回放
 */
public class Vehicle_History_Play_Trajectory_Activity extends AppCompatActivity {

    /**
     * Why the location permission is asked for; its button asks for ACCESS_FINE_LOCATION with
     * request code 1, answered to the activity that shows it.
     */
    public static class Vehicle_History_ExplainFragment extends DialogFragment {

        public static Vehicle_History_ExplainFragment getInstance() {
            return new Vehicle_History_ExplainFragment();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.permission_rationale_location)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(requireActivity(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        }
                    })
                    .create();
        }
    }
}

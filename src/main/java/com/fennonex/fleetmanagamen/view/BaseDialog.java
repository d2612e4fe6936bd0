package com.fennonex.fleetmanagamen.view;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog type ViewConvertListener.convertView names; no dialog extends it.
 */
public abstract class BaseDialog extends DialogFragment {
}

package com.fennonex.fleetmanagamen.view;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the dialogs whose content a ViewConvertListener fills.
 */
public abstract class BaseDialog extends DialogFragment {
}

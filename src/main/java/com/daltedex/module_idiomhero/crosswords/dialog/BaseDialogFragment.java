package com.daltedex.module_idiomhero.crosswords.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Base of the module's dialog fragments.
 */
public class BaseDialogFragment extends DialogFragment {
}

/*
 * Passes events from the change-skin dialog back to HomeFragment through the listener that opened
 * it. Dismissing the dialog resumes the coin view, a closed ad may show the benefit entrance
 * dialog, and a coin request opens the get-coin view.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import com.daltedex.module_idiomhero.crosswords.dialog.BenefitEntranceDialog;
import com.daltedex.module_idiomhero.crosswords.utils.BenefitHelper;

/**
 * Callbacks from the skin dialog opened by ChangeSkinClickListener. The coin callbacks skip the work
 * when mCoinViewManager is null.
 */
class ChangeSkinDialogCallback implements ChangeSkinDialogFragment.CallbackListener {
    final ChangeSkinClickListener outer;

    ChangeSkinDialogCallback(ChangeSkinClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDialogDismiss() {
        if (this.outer.fragment.mCoinViewManager != null) {
            this.outer.fragment.mCoinViewManager.resume();
        }

    }

    @Override
    public void onAdClosed() {
        // The same code 3 is used both to check whether the dialog is needed and to show it.
        if (BenefitHelper.needShowDialog(3)) {
            BenefitEntranceDialog.showBenefitEntranceDialog(this.outer.fragment.getActivity(), 3);
        }

    }

    @Override
    public void onGetCoin() {
        if (this.outer.fragment.mCoinViewManager != null) {
            this.outer.fragment.mCoinViewManager.openGetCoin(false);
        }

    }
}

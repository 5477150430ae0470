/*
 * Builds the pet book dialog as one inflated row per pet from PetManager, each with a button whose
 * label and enabled state come from mOwnedIds. The constructor fills mOwnedIds from myPets before
 * any row is bound, so the rows start out right. A tap disables the button and calls getPet. On
 * success the id is added to mOwnedIds, the row is rebound, and the listener gets the new count.
 * On failure the button is enabled again and a toast is shown.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.pet.PetManager;
import com.daltedex.module_idiomhero.crosswords.pet.datasource.PetBean;
import com.daltedex.module_idiomhero.manager.SoundManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pet book: every pet with its price, the user's own marked. A pet not yet owned is got for
 * coins through the server; each pet got is reported with the new number of pets owned.
 */
public class PetlllustrationDialog extends Dialog {
    /**
     * Pet ids the user owns, read by bindAction and extended by getPet; its size is the count sent
     * to petCallbck, so with 2 pets in myPets and one more got, petCallbck receives 3.
     */
    private final List<String> mOwnedIds = new ArrayList<>();
    private IpetIIIustration mPetIIIustration;

    public interface IpetIIIustration {
        void petCallbck(int petAmount);
    }

    /**
     * The server's answer to getting a pet; msg says why when is_ok is false.
     */
    static class GetPetResult {
        boolean is_ok;
        String msg;
    }

    /**
     * myPets are the pets the user owns; null when they are not known yet (none marked).
     */
    public PetlllustrationDialog(Context context, List<PetBean> myPets) {
        super(context, R.style.dialog_scale);
        setContentView(R.layout.dialog_pet_illustration);
        // With null myPets the set stays empty, so every row starts with the enabled exchange
        // button.
        if (myPets != null) {
            for (PetBean pet : myPets) {
                mOwnedIds.add(pet.id);
            }
        }
        LinearLayout list = findViewById(R.id.pet_list);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Rows are built once, in the order getPets() returns; a later ownership change updates
        // only that row's button.
        for (PetBean pet : PetManager.getInstance().getPets()) {
            View row = inflater.inflate(R.layout.item_pet_illustration, list, false);
            ((TextView) row.findViewById(R.id.pet_name)).setText(pet.name);
            ((TextView) row.findViewById(R.id.pet_price)).setText(String.format("%d元宝", pet.price));
            bindAction((TextView) row.findViewById(R.id.pet_get), pet);
            list.addView(row);
        }
        findViewById(R.id.pet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                dismiss();
            }
        });
    }

    /**
     * Optional, and read only when a request succeeds, so it can be set after the dialog is built.
     */
    public void setPetIIIustration(IpetIIIustration petIIIustration) {
        mPetIIIustration = petIIIustration;
    }

    private void bindAction(final TextView action, final PetBean pet) {
        boolean owned = mOwnedIds.contains(pet.id);
        action.setText(owned ? "已拥有" : "兑换");
        // Owned rows are disabled, so their click listener does not fire.
        action.setEnabled(!owned);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                // Disabled while the request runs, so one tap spends once.
                action.setEnabled(false);
                getPet(action, pet);
            }
        });
    }

    private void getPet(final TextView action, final PetBean pet) {
        ApiService.getInstance().getPet(pet.id, new SimpleCallBack<GetPetResult>() {
            @Override
            public void onSuccess(GetPetResult result) {
                if (result.is_ok) {
                    mOwnedIds.add(pet.id);
                    // Rebinding after the id was added turns the label to "已拥有" and leaves the
                    // button disabled.
                    bindAction(action, pet);
                    if (mPetIIIustration != null) {
                        mPetIIIustration.petCallbck(mOwnedIds.size());
                    }
                } else {
                    // Re-enabling lets the user tap again; nothing was added to mOwnedIds.
                    action.setEnabled(true);
                    ToastUtil.showMessage(getContext(), result.msg);
                }
            }

            @Override
            public void onError(CooHttpException e) {
                // A network failure is handled like a refusal: the button is enabled again and a
                // generic message is shown.
                action.setEnabled(true);
                ToastUtil.showMessage(getContext(), "网络异常");
            }
        });
    }
}

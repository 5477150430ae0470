/*
 * Gives the pet list read once from a bundled asset and cached, then uses it to turn the server's
 * pet ids into pets. getMyPetsInfo maps those ids onto the cached PetBean objects. haveNewUnlock
 * chains that lookup with the coin query and compares prices. MaterialManager also reads getPets
 * to name the pet animations it downloads.
 */
package com.daltedex.module_idiomhero.crosswords.pet;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.pet.datasource.PetBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The pets: all of them from the bundled list (assets pets/pets.json), the user's own from the
 * server, which answers the ids of the pets the user got.
 */
public class PetManager {
    private static final String PETS_ASSET = "pets/pets.json";

    public interface NewUnlockPetCallback {
        void result(boolean haveNew);
    }

    private static final PetManager sInstance = new PetManager();

    /**
     * Stays null until a read succeeds; after a failed read, the next call tries again.
     */
    private List<PetBean> mPets;

    public static PetManager getInstance() {
        return sInstance;
    }

    /**
     * All pets, in the order of the bundled list; null when the list cannot be read.
     */
    public synchronized List<PetBean> getPets() {
        // The method is synchronized, so callers racing on the first call parse the asset only
        // once.
        if (mPets == null) {
            try (InputStream in = BaseUtil.getAppContext().getAssets().open(PETS_ASSET);
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                // The anonymous TypeToken carries the List<PetBean> type to Gson; JSON keys fill
                // the fields of the same name.
                mPets = new Gson().fromJson(reader, new TypeToken<List<PetBean>>() {
                }.getType());
            } catch (IOException | JsonParseException e) {
                // An I/O or parse error is logged and leaves mPets null, so this call returns
                // null.
                TLog.printStackTrace(e);
            }
        }
        return mPets;
    }

    /**
     * The user's pets, in the order the user got them.
     */
    public void getMyPetsInfo(final SimpleCallBack<ArrayList<PetBean>> callBack) {
        ApiService.getInstance().queryMyPet(new SimpleCallBack<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> petIds) {
                ArrayList<PetBean> myPets = new ArrayList<>();
                List<PetBean> pets = getPets();
                // Results keep the server's order. Ids with no matching bundled pet are dropped,
                // and an id that appears twice gives the same pet twice.
                for (String id : petIds) {
                    PetBean pet = findPet(pets, id);
                    if (pet != null) {
                        myPets.add(pet);
                    }
                }
                callBack.onSuccess(myPets);
            }

            @Override
            public void onError(CooHttpException e) {
                // Server errors reach the caller unchanged.
                callBack.onError(e);
            }
        });
    }

    /**
     * Whether the user's coins now buy a pet the user does not have; false when that cannot be
     * told.
     */
    public void haveNewUnlock(final NewUnlockPetCallback callback) {
        getMyPetsInfo(new SimpleCallBack<ArrayList<PetBean>>() {
            @Override
            public void onSuccess(final ArrayList<PetBean> myPets) {
                // The coin query starts only after the user's pets are known.
                CoinManager.getInst().getCoin().subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.result(false);
                    }

                    @Override
                    public void onNext(Long coin) {
                        boolean haveNew = false;
                        for (PetBean pet : getPets()) {
                            // contains compares references, because PetBean does not override
                            // equals; it still works because myPets holds the same objects as the
                            // cached list. A price equal to the coins counts, for example price
                            // 500 with 500 coins.
                            if (!myPets.contains(pet) && pet.price <= coin) {
                                haveNew = true;
                            }
                        }
                        callback.result(haveNew);
                    }
                });
            }

            @Override
            public void onError(CooHttpException e) {
                callback.result(false);
            }
        });
    }

    private static PetBean findPet(List<PetBean> pets, String id) {
        if (pets != null) {
            for (PetBean pet : pets) {
                // The first pet with this id wins.
                if (pet.id.equals(id)) {
                    return pet;
                }
            }
        }
        return null;
    }
}

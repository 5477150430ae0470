/*
 * Stores hero and pet animations fetched from the server under
 * files/material/<type>/<name>/data.json. The two public download methods only build a list of
 * names; download() keeps the names whose data.json is not there yet, sends one GET per name, and
 * writes each answer with store(). All of a call's answers share a countdown and a success flag,
 * so the callback is answered once, after the last request comes back. getHeroLottiePath looks for
 * the same data.json file to tell whether a hero has been stored.
 */
package com.daltedex.module_idiomhero.crosswords.material;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.IdiomHttp;
import com.daltedex.module_idiomhero.crosswords.pet.PetManager;
import com.daltedex.module_idiomhero.crosswords.pet.datasource.PetBean;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Animations that are not bundled: the heroes of the titles and the pets, fetched from the server
 * into app storage, each as a folder material/&lt;type&gt;/&lt;name&gt;/ holding its data.json.
 * What is stored already is not fetched again.
 */
public class MaterialManager {
    /**
     * Relative server path given to IdiomHttp.get; the type and name query parameters choose which
     * animation comes back.
     */
    private static final String PATH_MATERIAL = "yellowpage_v3/matrix_general/idiom_master/material";
    private static final String TYPE_HERO = "hero";
    private static final String TYPE_PET = "pet";
    /**
     * The file's presence is the only sign that an animation is stored: download() and
     * getHeroLottiePath both test it with isFile, so a folder without it counts as missing.
     */
    private static final String DATA_FILE = "data.json";

    public interface DownloadCallback {
        /**
         * success is false when any animation could not be fetched or stored.
         */
        void onFinish(boolean success);
    }

    /**
     * The instance keeps no fields, so each download call has its own counter and flag.
     */
    private static final MaterialManager sInstance = new MaterialManager();

    public static MaterialManager getInstance() {
        return sInstance;
    }

    /**
     * Fetches the hero animations of all titles. callback may be null.
     */
    public void downloadHeroLottie(DownloadCallback callback) {
        download(TYPE_HERO, Arrays.asList(TitleManager.HERO_LOTTIES), callback);
    }

    /**
     * Fetches the animations of all pets. callback may be null.
     */
    public void downloadPetLottie(DownloadCallback callback) {
        List<String> names = new ArrayList<>();
        List<PetBean> pets = PetManager.getInstance().getPets();
        if (pets != null) {
            for (PetBean pet : pets) {
                // Only the last path segment becomes the material name; for example, an asset path
                // "pets/cat" gives "cat".
                names.add(new File(pet.getLottie_path_from_asset()).getName());
            }
        }
        // When the pet list cannot be read, names is empty and download answers true at once.
        download(TYPE_PET, names, callback);
    }

    /**
     * The folder of a stored hero animation, "" when it has not been downloaded.
     */
    public String getHeroLottiePath(String name) {
        File dir = getDir(TYPE_HERO, name);
        return new File(dir, DATA_FILE).isFile() ? dir.getAbsolutePath() : "";
    }

    private File getDir(String type, String name) {
        // For example, hero "herolevel2" maps to <filesDir>/material/hero/herolevel2.
        return new File(new File(new File(BaseUtil.getAppContext().getFilesDir(), "material"), type), name);
    }

    private void download(final String type, List<String> names, final DownloadCallback callback) {
        final List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (!new File(getDir(type, name), DATA_FILE).isFile()) {
                missing.add(name);
            }
        }
        // Nothing to fetch: the callback gets true synchronously, before download returns, and no
        // request is sent.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onFinish(true);
            }
            return;
        }
        // Single-element arrays let the anonymous callbacks change these values. With 3 missing
        // names, left starts at 3, each answer takes off one, and the third answer brings it to 0
        // and calls onFinish.
        final int[] left = {missing.size()};
        // Starts true and is only ever set to false, so one failed fetch or write makes the whole
        // call report false.
        final boolean[] success = {true};
        for (final String name : missing) {
            // Requests go out together, so their answers can arrive in any order; each answer
            // writes only into its own name's folder.
            IdiomHttp.get(PATH_MATERIAL)
                    .urlParams("_token", ApiService.getAuthToken())
                    .urlParams("type", type)
                    .urlParams("name", name)
                    .execute(new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject animation) {
                            try {
                                // The whole JSON object is written as text and becomes that
                                // animation's data.json.
                                store(getDir(type, name), animation.toString());
                            } catch (IOException e) {
                                TLog.printStackTrace(e);
                                success[0] = false;
                            }
                            // done() also runs after a failed write, so the countdown still
                            // reaches zero.
                            done();
                        }

                        @Override
                        public void onError(CooHttpException e) {
                            TLog.printStackTrace(e);
                            success[0] = false;
                            done();
                        }

                        private void done() {
                            left[0]--;
                            // The callback fires only when the last outstanding request finishes.
                            if (left[0] == 0 && callback != null) {
                                callback.onFinish(success[0]);
                            }
                        }
                    });
        }
    }

    private static void store(File dir, String json) throws IOException {
        // The isDirectory check is needed because mkdirs returns false when the folder already
        // exists. mkdirs also creates the material and type folders when they are missing.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // FileOutputStream replaces any earlier data.json, and try-with-resources closes the
        // stream even when write throws.
        try (OutputStream out = new FileOutputStream(new File(dir, DATA_FILE))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }
}

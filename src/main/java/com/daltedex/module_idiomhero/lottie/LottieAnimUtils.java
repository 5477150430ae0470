package com.daltedex.module_idiomhero.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.daltedex.base.tplog.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Plays a Lottie animation kept as a folder: its data.json and its pictures in images/.
 */
public class LottieAnimUtils {
    private static final String TAG = "LottieAnimUtils";

    /**
     * Plays the animation of an asset folder, e.g. "lottie/hero/springfestival".
     */
    public static void startLottieAnim(LottieAnimationView view, String assetFolder, boolean loop) {
        view.setImageAssetsFolder(assetFolder + "/images");
        view.setAnimation(assetFolder + "/data.json");
        view.loop(loop);
        view.playAnimation();
    }

    /**
     * Plays the animation of a folder in app storage (a downloaded one). The file is read on
     * Lottie's worker and the animation starts once it is parsed; a missing file is logged and
     * leaves the view as it was.
     */
    public static void startLottieAnimFromStorage(final LottieAnimationView view, final String folder, boolean loop) {
        FileInputStream input;
        try {
            input = new FileInputStream(new File(folder, "data.json"));
        } catch (FileNotFoundException e) {
            TLog.e(TAG, "no animation in " + folder);
            return;
        }
        view.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return BitmapFactory.decodeFile(new File(new File(folder, "images"), asset.getFileName()).getPath());
            }
        });
        // No cache key: a new download in the same folder is read again.
        LottieCompositionFactory.fromJsonInputStream(input, null).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                view.setComposition(composition);
            }
        });
        view.loop(loop);
        view.playAnimation();
    }
}

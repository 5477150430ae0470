package com.daltedex.module_idiomhero.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;

/**
 * The module's sounds: short effects (click, network error) while "PLAY_SHORT" is on and the home
 * screen's looping music while "PLAY_BGM" is on; both are on until the settings switch them off.
 */
public class SoundManager {
    private static final String KEY_PLAY_BGM = "PLAY_BGM";
    private static final String KEY_PLAY_SHORT = "PLAY_SHORT";

    private static SoundManager sSoundManager;

    private final Context mContext;
    private final SoundPool mSoundPool;
    private final int mClickSound;
    private final int mNetworkErrorSound;
    private MediaPlayer mBgmPlayer;

    public static synchronized SoundManager getSoundManager() {
        if (sSoundManager == null) {
            sSoundManager = new SoundManager(BaseUtil.getAppContext());
        }
        return sSoundManager;
    }

    private SoundManager(Context context) {
        mContext = context;
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mClickSound = mSoundPool.load(context, R.raw.idiom_click, 1);
        mNetworkErrorSound = mSoundPool.load(context, R.raw.idiom_network_error, 1);
    }

    public void playClickEnter() {
        playShort(mClickSound);
    }

    public void playNetworkError() {
        playShort(mNetworkErrorSound);
    }

    private void playShort(int sound) {
        if (PrefUtil.getKeyBoolean(KEY_PLAY_SHORT, true)) {
            mSoundPool.play(sound, 1.0F, 1.0F, 1, 0, 1.0F);
        }
    }

    /**
     * Starts the home music, looping, unless it is switched off or already playing.
     */
    public void playHomePageBgm() {
        if (!PrefUtil.getKeyBoolean(KEY_PLAY_BGM, true)) {
            return;
        }
        if (mBgmPlayer == null) {
            // null when the device cannot play the sound; the home screen then stays silent.
            mBgmPlayer = MediaPlayer.create(mContext, R.raw.idiom_home_bgm);
            if (mBgmPlayer == null) {
                return;
            }
            mBgmPlayer.setLooping(true);
        }
        if (!mBgmPlayer.isPlaying()) {
            mBgmPlayer.start();
        }
    }

    public void stopBgm() {
        if (mBgmPlayer != null) {
            mBgmPlayer.release();
            mBgmPlayer = null;
        }
    }

    /**
     * Saves the music switch and starts or stops the music to match.
     */
    public void switchBGM(boolean open) {
        PrefUtil.setKey(KEY_PLAY_BGM, open);
        if (open) {
            playHomePageBgm();
        } else {
            stopBgm();
        }
    }

    /**
     * Saves the sound-effect switch.
     */
    public void switchShort(boolean open) {
        PrefUtil.setKey(KEY_PLAY_SHORT, open);
    }
}

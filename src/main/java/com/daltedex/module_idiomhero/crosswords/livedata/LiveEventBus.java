package com.daltedex.module_idiomhero.crosswords.livedata;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Events by name (LiveEventKeys) on LiveData: an observer gets the values posted while its owner
 * is active and after it started observing, on the main thread.
 */
public class LiveEventBus {
    private static final LiveEventBus sInstance = new LiveEventBus();

    private final Map<String, Channel<?>> mChannels = new HashMap<>();

    public static LiveEventBus get() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Channel<T> with(String key, Class<T> type) {
        Channel<?> channel = mChannels.get(key);
        if (channel == null) {
            channel = new Channel<T>();
            mChannels.put(key, channel);
        }
        return (Channel<T>) channel;
    }

    /**
     * One event name. Values are counted, so an observer added later is not handed the last value
     * posted before it (LiveData would replay it).
     */
    public static class Channel<T> extends MutableLiveData<T> {
        private int mVersion;

        /**
         * Posts from any thread; the observers get it on the main thread.
         */
        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                postValue(value);
            }
        }

        @Override
        public void setValue(T value) {
            mVersion++;
            super.setValue(value);
        }

        @Override
        public void observe(LifecycleOwner owner, final Observer<T> observer) {
            final int startVersion = mVersion;
            super.observe(owner, new Observer<T>() {
                @Override
                public void onChanged(T value) {
                    if (mVersion > startVersion) {
                        observer.onChanged(value);
                    }
                }
            });
        }
    }
}

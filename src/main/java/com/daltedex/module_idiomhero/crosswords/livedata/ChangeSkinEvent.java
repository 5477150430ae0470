package com.daltedex.module_idiomhero.crosswords.livedata;

/**
 * A skin changed; type is the skin's type (see SkinStatusManager).
 */
public class ChangeSkinEvent {
    public final int type;

    public ChangeSkinEvent(int type) {
        this.type = type;
    }
}

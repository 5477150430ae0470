package com.daltedex.module_idiomhero.crosswords.model;

/**
 * The answer to zero/upload_fight.
 */
public class ZeroLevelUploadInfo {
    public boolean is_ok;
}

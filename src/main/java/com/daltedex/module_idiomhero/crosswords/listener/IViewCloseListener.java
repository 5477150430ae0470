package com.daltedex.module_idiomhero.crosswords.listener;

/**
 * Told when a view or dialog is closed by the user; type says which one.
 */
public interface IViewCloseListener {
    void onViewClose(int type);
}

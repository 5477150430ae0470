/*
 * Holds only string constants. Three are path names, for the module, the guess screen and the home
 * screen. Three are event keys, for taps on start game, the lottery entry and home settings.
 */
package com.daltedex.module_idiomhero.common;

/**
 * Paths and keys of the module's stat records (StatRecorder).
 */
public class StatConstants {
    public static final String MATRIX_PATH = "path_matrix_idiom";
    public static final String MATRIX_PATH_GUESS = "path_matrix_idiom_guess";
    public static final String MATRIX_PATH_HOME = "path_matrix_idiom_home";

    public static final String KEY_CLICK_START_GAME = "key_click_start_game";
    public static final String KEY_CLICK_LOTTERY_ENTRY = "key_click_lottery_entry";
    public static final String KEY_HOME_CLICK_SETTING = "key_home_click_setting";
}

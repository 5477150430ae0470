/*
 * Shows the plain screen titled with the pet list string and an empty detail line.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import com.daltedex.module_idiomhero.R;

/**
 * The pet list screen.
 */
public class PetListActivity extends PlainScreenActivity {

    @Override
    protected int getScreenTitle() {
        return R.string.core_screen_pet_list;
    }
}

package com.daltedex.module_idiomhero.crosswords.model;

/**
 * The answer to add_chance: the chances left after the add, 0 when none was added.
 */
public class AddCompeteCountResult {
    public int res;
}

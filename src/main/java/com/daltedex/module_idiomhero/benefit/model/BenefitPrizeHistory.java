package com.daltedex.module_idiomhero.benefit.model;

import java.util.List;

/**
 * The prizes the user exchanged, newest first.
 */
public class BenefitPrizeHistory {
    public List<Item> list;

    public static class Item {
        public int prizeId;
        public String title;
        public String imgUrl;
        public String time;
    }
}

package com.daltedex.module_idiomhero.crosswords.model;

import java.util.List;

/**
 * The user's zero-lottery prizes (zero/my_prize).
 */
public class ZeroLotteryMyPrize {
    public List<ZeroLotteryGoodsBean.GoodsBean> list;
}

package com.daltedex.module_idiomhero.crosswords.model;

/**
 * The user's HP (hp/query, hp/get, hp/use). Times are server seconds: cur_ts is now, recover_ts is
 * when HP is back at default_hp, one point coming back every hp_recover_time seconds. is_ok is
 * false when the server refused an add or a use.
 */
public class UserHpModel {
    public int cur_hp;
    public int default_hp;
    public long cur_ts;
    public long recover_ts;
    public long hp_recover_time;
    public boolean is_ok;

    public int getCur_hp() {
        return cur_hp;
    }

    public int getDefault_hp() {
        return default_hp;
    }
}

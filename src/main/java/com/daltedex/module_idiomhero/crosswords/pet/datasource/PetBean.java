package com.daltedex.module_idiomhero.crosswords.pet.datasource;

/**
 * One pet of the bundled pet list (assets pets/pets.json): id as the server knows it, its name,
 * its price in coins and the asset folder of its animation.
 */
public class PetBean {
    public String id;
    public String name;
    public long price;
    public String lottie_path_from_asset;

    public String getLottie_path_from_asset() {
        return lottie_path_from_asset;
    }
}

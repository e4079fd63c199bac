/*
 * Holds six image links: a full logo, a translucent full logo, a left half and a right half logo,
 * and two brand logos. There are getters only, so any link not filled reads null.
 */
package com.calrarex.pay.pa.dto;

/**
 * Image links the server sets for the floating ball and the login screens.
 */
public class ResourceIconResponse {
    private String full_logo;
    private String translucent_full_logo;
    private String left_half_logo;
    private String right_half_logo;
    private String brand_logo;
    private String right_brand_logo;

    public String getFull_logo() {
        return full_logo;
    }

    public String getTranslucent_full_logo() {
        return translucent_full_logo;
    }

    public String getLeft_half_logo() {
        return left_half_logo;
    }

    public String getRight_half_logo() {
        return right_half_logo;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public String getRight_brand_logo() {
        return right_brand_logo;
    }
}

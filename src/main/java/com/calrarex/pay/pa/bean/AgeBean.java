package com.calrarex.pay.pa.bean;

/**
 * Age found by the real-name check.
 */
public class AgeBean {
    private int age;

    public int getAge() {
        return age;
    }
}

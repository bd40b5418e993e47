/*
 * Immutable pair of dot-joined yi and ji strings, built by AlmanacRepo for one key.
 */
package com.hymodule.entity;

public class AlmanacEntity {
    private final String yi;
    private final String ji;

    public AlmanacEntity(String yi, String ji) {
        this.yi = yi;
        this.ji = ji;
    }

    public String getYi() {
        return yi;
    }

    public String getJi() {
        return ji;
    }
}

/*
 * Empty class with only a public no-argument constructor and no state.
 */
package com.zalvorix.toptantr.models;

public class BaseModel {
    public BaseModel() {
    }
}

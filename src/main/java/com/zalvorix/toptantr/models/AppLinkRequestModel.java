/*
 * Wraps one app link string that can only be set at construction, since no accessor is declared.
 */
package com.zalvorix.toptantr.models;

public class AppLinkRequestModel {
    private String AppLink;

    public AppLinkRequestModel(String appLink) {
        this.AppLink = appLink;
    }
}

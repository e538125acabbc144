/*
 * Read-only holder for an app link's action, guid, and action data name and description. There are
 * no setters, so the fields are fixed by the constructor.
 */
package com.zalvorix.toptantr.models;

public class AppLinkModel {
    private String Action;
    private String Guid;
    private String ActionDataName;
    private String ActionDataDescription;

    /**
     * Arguments are stored exactly as given, including null.
     */
    public AppLinkModel(String action, String guid, String actionDataName, String actionDataDescription) {
        this.Action = action;
        this.Guid = guid;
        this.ActionDataName = actionDataName;
        this.ActionDataDescription = actionDataDescription;
    }

    public String getAction() {
        return Action;
    }

    public String getGuid() {
        return Guid;
    }

    public String getActionDataName() {
        return ActionDataName;
    }

    public String getActionDataDescription() {
        return ActionDataDescription;
    }
}

/*
 * Holds the content of one received notification: title and body text, an action name with its
 * data, data name and data description, a send date kept as text, a picture URL, and a flag saying
 * whether the action is valid. Every value is set at construction and has a plain getter and
 * setter, so the object is a mutable carrier that performs no checks of its own.
 */
package com.zalvorix.toptantr.models;

public class NotificationModel {
    private String MessageTitle;
    private String MessageBody;
    private String ActionName;
    private String ActionData;
    private String ActionDataName;
    private String ActionDataDescription;
    private String SendDate;
    private String PictureUrl;
    /**
     * Primitive boolean, so unlike the String fields beside it, it can never be null.
     */
    private boolean IsActionValid;

    /**
     * Eight String parameters come before the boolean; because they share a type, passing them in
     * the wrong order still compiles and stores text in the wrong fields.
     */
    public NotificationModel(String MessageTitle, String MessageBody, String ActionName, String ActionData, String ActionDataName, String ActionDataDescription, String SendDate, String PictureUrl, boolean IsActionValid) {
        this.MessageTitle = MessageTitle;
        this.MessageBody = MessageBody;
        this.ActionName = ActionName;
        this.ActionData = ActionData;
        this.ActionDataName = ActionDataName;
        this.ActionDataDescription = ActionDataDescription;
        this.SendDate = SendDate;
        this.PictureUrl = PictureUrl;
        this.IsActionValid = IsActionValid;
    }


    public String getMessageTitle() {
        return MessageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        MessageTitle = messageTitle;
    }

    public String getMessageBody() {
        return MessageBody;
    }

    public void setMessageBody(String messageBody) {
        MessageBody = messageBody;
    }

    public String getActionName() {
        return ActionName;
    }

    public void setActionName(String actionName) {
        ActionName = actionName;
    }

    public String getActionData() {
        return ActionData;
    }

    public void setActionData(String actionData) {
        ActionData = actionData;
    }

    public String getActionDataName() {
        return ActionDataName;
    }

    public void setActionDataName(String actionDataName) {
        ActionDataName = actionDataName;
    }

    public String getActionDataDescription() {
        return ActionDataDescription;
    }

    public void setActionDataDescription(String actionDataDescription) {
        ActionDataDescription = actionDataDescription;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    /**
     * Bean-style naming drops the Is prefix: the getter is isActionValid and the setter is
     * setActionValid, both acting on IsActionValid.
     */
    public boolean isActionValid() {
        return IsActionValid;
    }

    public void setActionValid(boolean actionValid) {
        IsActionValid = actionValid;
    }


}

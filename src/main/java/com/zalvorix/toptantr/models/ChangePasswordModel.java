/*
 * Holds a password change request: the old, new and confirmation passwords plus a result string.
 * All setters are private and called only from the constructor, so each value is fixed once built
 * and callers get read-only access.
 */
package com.zalvorix.toptantr.models;

public class ChangePasswordModel {
    private String OldPassword;
    private String NewPassword;
    /**
     * Nothing here compares NewPassword with ConfirmNewPassword or checks either for null or
     * length.
     */
    private String ConfirmNewPassword;

    private String Result;

    public ChangePasswordModel(String oldPassword, String newPassword, String confirmNewPassword, String result) {
        setOldPassword(oldPassword);
        setNewPassword(newPassword);
        setConfirmNewPassword(confirmNewPassword);
        setResult(result);
    }

    public String getOldPassword() {
        return OldPassword;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public String getConfirmNewPassword() {
        return ConfirmNewPassword;
    }

    public String getResult() {
        return Result;
    }

    private void setOldPassword(String oldPassword) {
        this.OldPassword = oldPassword;
    }

    private void setNewPassword(String newPassword) {
        this.NewPassword = newPassword;
    }

    private void setConfirmNewPassword(String confirmNewPassword) {
        this.ConfirmNewPassword = confirmNewPassword;
    }

    private void setResult(String result) {
        this.Result = result;
    }
}

/*
 * Holds the result of an update check: whether a newer version exists and its version string,
 * whether the update is optional, an integer flag, display text in title, desc and msg, an update
 * URL, and attachments as one string.
 */
package com.drabefen.sdk.repository.bean;

public class UpdateResultDto {
    private String attaches;
    private String desc;
    /**
     * The class attaches no rule to flag or attaches; it only stores whatever a caller or a
     * deserializer sets.
     */
    private int flag;
    /**
     * The boolean getters keep the is prefix, giving isHasNewVersion and isOptionalUpdate, while
     * the setters drop it.
     */
    private boolean hasNewVersion;
    private String msg;
    private String newVersion;
    private boolean optionalUpdate;
    private String title;
    private String updateUrl;

    public String getAttaches() {
        return attaches;
    }

    public String getDesc() {
        return desc;
    }

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public boolean isOptionalUpdate() {
        return optionalUpdate;
    }

    public void setAttaches(String attaches) {
        this.attaches = attaches;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setOptionalUpdate(boolean optionalUpdate) {
        this.optionalUpdate = optionalUpdate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}

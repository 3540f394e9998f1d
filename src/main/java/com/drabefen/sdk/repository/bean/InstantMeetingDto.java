/*
 * Groups a list of InstantMeetingInfo entries with one integer meeting type; unlike several
 * sibling beans, it is not Serializable.
 */
package com.drabefen.sdk.repository.bean;

import java.util.List;

public class InstantMeetingDto {
    private List<InstantMeetingInfo> items;
    private int meetingType;

    public List<InstantMeetingInfo> getItems() {
        return items;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public void setItems(List<InstantMeetingInfo> items) {
        this.items = items;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }
}

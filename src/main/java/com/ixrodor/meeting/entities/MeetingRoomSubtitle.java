/*
 * Value object for a meeting-room subtitle: text, target user ids, display type, alignment,
 * duration, roll time, colour and font size. Instances come only from Builder, whose build rejects
 * empty text and copies the builder's values into a new object. The nested annotation types list
 * the int codes for alignment, type and font.
 */
package com.ixrodor.meeting.entities;

import android.text.TextUtils;

public class MeetingRoomSubtitle {

    private String content;
    /**
     * Null when no non-empty list was supplied. getUserList returns this same array, so a caller's
     * edits reach the subtitle.
     */
    private long[] userList;
    private int type;
    private int align;
    private long duration;
    private int rollTime;
    private int textColor;
    private int textSize;

    private MeetingRoomSubtitle() {
    }

    public int getAlign() {
        return align;
    }

    public String getContent() {
        return content;
    }

    public long getDuration() {
        return duration;
    }

    public int getRollTime() {
        return rollTime;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getType() {
        return type;
    }

    public long[] getUserList() {
        return userList;
    }

    public static class Builder {
        private String content;
        /**
         * Defaults are type 0 (SCROLL), align 0 (TOP), duration 100, colour 0 and text size 2
         * (MIDDLE).
         */
        private long[] userList = null;
        private int type = 0;
        private int align = 0;
        private long duration = 100;
        private int rollTime = 0;
        private int textColor = 0;
        private int textSize = 2;


        public Builder() {

        }

        public MeetingRoomSubtitle.Builder align(@SubtitleAlign int align) {
            this.align = align;
            return this;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so both content(null) and content("") make
         * build throw NullPointerException. Each call creates a new subtitle, so one builder can
         * produce several.
         */
        public MeetingRoomSubtitle build() {
            if (TextUtils.isEmpty(content)) {
                throw new NullPointerException("Meeting room subtitle can not be null!");
            }
            MeetingRoomSubtitle meetingRoomSubtitle = new MeetingRoomSubtitle();
            meetingRoomSubtitle.userList = this.userList;
            meetingRoomSubtitle.type = this.type;
            meetingRoomSubtitle.align = this.align;
            meetingRoomSubtitle.duration = this.duration;
            meetingRoomSubtitle.content = this.content;
            meetingRoomSubtitle.rollTime = this.rollTime;
            meetingRoomSubtitle.textColor = this.textColor;
            meetingRoomSubtitle.textSize = this.textSize;
            return meetingRoomSubtitle;
        }

        public MeetingRoomSubtitle.Builder content(String content) {
            this.content = content;
            return this;
        }

        public MeetingRoomSubtitle.Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Whatever is passed, the built subtitle reports rollTime 0.
         */
        public MeetingRoomSubtitle.Builder rollTime(int rollTime) {
            this.rollTime = 0;//滚动时间暂时用不上
            return this;
        }

        public MeetingRoomSubtitle.Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public MeetingRoomSubtitle.Builder setTextSize(@SubtitleFont int textSize) {
            this.textSize = textSize;
            return this;
        }


        public MeetingRoomSubtitle.Builder type(@SubtitleType int type) {
            this.type = type;
            return this;
        }

        /**
         * Because the array is cloned, changing the caller's array after this call doesn't reach
         * the built subtitle. An empty array does not clear a list set earlier.
         */
        public MeetingRoomSubtitle.Builder userList(long[] userList) {
            //没有数据则保持原值
            if (userList == null || userList.length == 0) {
                return this;
            }
            //克隆一份
            long[] clone = userList.clone();
            this.userList = clone;
            return this;
        }
    }

    /**
     * Plain annotation types whose int constants name the accepted codes; build does not check
     * that a value is one of them.
     */
    public @interface SubtitleAlign {
        int TOP = 0;
        int CENTER = 1;
        int BOTTOM = 2;
    }


    public @interface SubtitleType {
        int SCROLL = 0;
        int SETTLED = 1;
    }

    public @interface SubtitleFont {
        int SMALL = 1;
        int MIDDLE = 2;
        int LARGE = 3;
    }

}

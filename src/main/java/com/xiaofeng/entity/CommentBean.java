/*
 * Models a comment with its text, a like count, a liked flag and a nested UserBean that carries
 * the commenter's profile, comment metadata and counters. Both classes are plain mutable holders
 * whose setters store values as given. Only getContent, getNickName and getSign replace null with
 * an empty string, so only those three never return null. CommentBean and its UserBean each keep
 * their own content and likeCount fields, and no code keeps them in step.
 */
package com.xiaofeng.entity;

public class CommentBean {
    private String content;
    /**
     * Stays null until setUserBean is called, and getUserBean returns it as is, so callers must
     * check it before reading profile data.
     */
    private UserBean userBean;
    private int likeCount;
    private boolean isLiked;

    public String getContent() {
        // Returns "" when content is null. For example, setContent(null) followed by getContent()
        // yields an empty string, not null.
        return content == null ? "" : content;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Writes the isLiked field. The pair isLiked/setLiked follows JavaBeans naming for a boolean
     * property called liked.
     */
    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * The class is static nested, so it holds no link to a CommentBean instance and can be created
     * on its own as new CommentBean.UserBean().
     */
    public static class UserBean {
        private String pcid;  //评论ID
        private String nickName;
        private String staffid;
        private String staffname;
        private String tostaffid;   //被评论人ID
        private String tostaffname;  //被评论人昵称
        private int head;
        /**
         * Separate from CommentBean.content, so setting one does not change the other.
         */
        private String content;  //评论内容
        private String headimage;
        private int uid;
        /**
         * Independent of CommentBean.likeCount, which is a separate field with its own setter.
         */
        private int likeCount;
        private String praise;
        private String commentdate;

        private String sign;
        private String zzdz;
        private String cudz;
        private String rfs;

        /**
         * The five int counters default to 0 when unset, so a 0 cannot be told apart from a real
         * count of zero.
         */
        private int dynamicCount;
        private int workCount;
        private int fansCount;
        private int focusCount;
        private int subCount;

        /**
         * Starts false. It is read by isFocused() and written by setFocused.
         */
        private boolean isFocused;

        public String getCommentdate() {
            return commentdate;
        }

        public String getContent() {
            return content;
        }

        public String getCudz() {
            return cudz;
        }

        public int getDynamicCount() {
            return dynamicCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getFocusCount() {
            return focusCount;
        }

        public int getHead() {
            return head;
        }

        public String getHeadimage() {
            return headimage;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public String getNickName() {
            // Converts null to "", so a UserBean built without a nickname still yields an empty
            // name. pcid, staffid and every other String getter except getSign return null
            // unchanged.
            return nickName == null ? "" : nickName;
        }

        public String getPcid() {
            return pcid;
        }

        public String getPraise() {
            return praise;
        }

        public String getRfs() {
            return rfs;
        }

        public String getSign() {
            // Follows the same null-to-empty rule as getNickName, so an unset sign returns "".
            return sign == null ? "" : sign;
        }

        public String getStaffid() {
            return staffid;
        }

        public String getStaffname() {
            return staffname;
        }

        public int getSubCount() {
            return subCount;
        }

        public String getTostaffid() {
            return tostaffid;
        }

        public String getTostaffname() {
            return tostaffname;
        }

        public int getUid() {
            return uid;
        }

        public int getWorkCount() {
            return workCount;
        }

        public String getZzdz() {
            return zzdz;
        }

        public boolean isFocused() {
            return isFocused;
        }

        public void setCommentdate(String commentdate) {
            this.commentdate = commentdate;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCudz(String cudz) {
            this.cudz = cudz;
        }

        public void setDynamicCount(int dynamicCount) {
            this.dynamicCount = dynamicCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public void setFocusCount(int focusCount) {
            this.focusCount = focusCount;
        }

        public void setFocused(boolean focused) {
            isFocused = focused;
        }

        public void setHead(int head) {
            this.head = head;
        }

        public void setHeadimage(String headimage) {
            this.headimage = headimage;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPcid(String pcid) {
            this.pcid = pcid;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public void setRfs(String rfs) {
            this.rfs = rfs;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setStaffid(String staffid) {
            this.staffid = staffid;
        }

        public void setStaffname(String staffname) {
            this.staffname = staffname;
        }

        public void setSubCount(int subCount) {
            this.subCount = subCount;
        }

        public void setTostaffid(String tostaffid) {
            this.tostaffid = tostaffid;
        }

        public void setTostaffname(String tostaffname) {
            this.tostaffname = tostaffname;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setWorkCount(int workCount) {
            this.workCount = workCount;
        }

        public void setZzdz(String zzdz) {
            this.zzdz = zzdz;
        }

    }
}

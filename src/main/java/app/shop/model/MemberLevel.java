/*
 * Describes a membership tier: its level number and description, an expiry time, an image, four
 * boolean flags, and two lists, one of Equity entries and one of SpecGroup entries. The nested
 * Equity class holds the details of a single entry in the first list. Neither class checks or
 * derives anything; each accessor reads or writes one public field.
 */
package app.shop.model;

import java.util.List;

public class MemberLevel {

    public String content;
    public String expireTime;
    public String imageSrc;
    public boolean flag;
    /**
     * The isKeep, isLevel and isUp fields are written through setKeep, setLevel and setUp and read
     * through isKeep(), isLevel() and isUp(), so under JavaBeans naming their property names are
     * keep, level and up, not the field names.
     */
    public boolean isKeep;
    public boolean isLevel;
    public boolean isUp;
    public int memberLevel;
    public String memberLevelDesc;
    /**
     * Both lists stay null until their setters run, so readers must check for null before
     * iterating; the getters return the stored list itself, so changes made through a returned
     * list change this object.
     */
    public List<Equity> equityList;
    public List<SpecGroup> taskList;

    public String getContent() {
        return content;
    }

    public void setKeep(boolean keep) {
        isKeep = keep;
    }

    public void setLevel(boolean level) {
        isLevel = level;
    }

    public void setUp(boolean up) {
        isUp = up;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public String getMemberLevelDesc() {
        return memberLevelDesc;
    }

    public List<SpecGroup> getTaskList() {
        return taskList;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isKeep() {
        return isKeep;
    }

    public boolean isLevel() {
        return isLevel;
    }

    public boolean isUp() {
        return isUp;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }


    public List<Equity> getEquityList() {
        return equityList;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setMemberLevelDesc(String memberLevelDesc) {
        this.memberLevelDesc = memberLevelDesc;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setTaskList(List<SpecGroup> taskList) {
        this.taskList = taskList;
    }

    public void setEquityList(List<Equity> equityList) {
        this.equityList = equityList;
    }

    /**
     * An Equity entry carries a name, description, parameter string, an int type and an int open
     * value alongside two logo image strings; open is an int rather than a boolean, so it can hold
     * more than two values and reads 0 until set.
     */
    public static class Equity {

        public String createTime;
        public String equityDesc;
        public String equityName;
        public String equityParam;
        public int equityType;
        public int id;
        public int open;
        public String openLogoImage;
        /**
         * createTime and updateTime are plain strings; nothing here parses or orders them.
         */
        public String updateTime;
        public String closeLogoImage;

        public void setEquityType(int equityType) {
            this.equityType = equityType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEquityDesc() {
            return equityDesc;
        }

        public String getEquityName() {
            return equityName;
        }

        public String getEquityParam() {
            return equityParam;
        }

        public int getEquityType() {
            return equityType;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getOpen() {
            return open;
        }

        public String getOpenLogoImage() {
            return openLogoImage;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getCloseLogoImage() {
            return closeLogoImage;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEquityDesc(String equityDesc) {
            this.equityDesc = equityDesc;
        }

        public void setEquityName(String equityName) {
            this.equityName = equityName;
        }

        public void setEquityParam(String equityParam) {
            this.equityParam = equityParam;
        }

        public void setOpenLogoImage(String openLogoImage) {
            this.openLogoImage = openLogoImage;
        }

        public int getId() {
            return id;
        }

        public void setCloseLogoImage(String closeLogoImage) {
            this.closeLogoImage = closeLogoImage;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOpen(int open) {
            this.open = open;
        }
    }


}

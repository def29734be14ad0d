/*
 * Carries a member's profile data: level text and flags, an expiry time, a message, a background
 * image, a list of equities and a list of task groups. Each equity holds an EquityParam whose
 * fields carry that equity's parameters, and each task group holds TaskItem entries, following the
 * nesting of the sample above. All members are public fields with plain accessors; nothing is
 * computed, validated or given a value beyond Java's defaults of 0, false and null.
 */
package app.shop.model;

import java.util.List;

public class MemberInfo {

    /**
     * content : 您有100积分即将到期，到期后将不能再使用，请及时使用优惠券
     * isLevel : true
     * memberLevelDesc : 普通会员
     * taskList : [{"key":1,"name":"日常任务","value":[{"progressValue":0,"taskName":"抽取幸运大转盘","taskStatus":1,"taskType":1,"type":1,"typeName":"每日1次","value":5},{"progressValue":0,"taskName":"查看签到记录","taskStatus":1,"taskType":2,"type":1,"typeName":"每日1次","value":1},{"progressValue":0,"taskName":"查看积分记录","taskStatus":1,"taskType":3,"type":1,"typeName":"每日1次","value":1},{"progressValue":0,"taskName":"今日签到","taskStatus":0,"taskType":4,"type":1,"typeName":"每日1次","value":1}]},{"key":2,"name":"活动任务","value":[{"progressValue":0,"taskName":"点赞","taskStatus":1,"taskType":5,"type":2,"typeName":"进行中","value":10},{"progressValue":0,"taskName":"提交","taskStatus":1,"taskType":6,"type":2,"typeName":"进行中","value":10},{"progressValue":0,"taskName":"参与评论","taskStatus":1,"taskType":7,"type":2,"typeName":"进行中","value":10}]}]
     * equityList : [{"createTime":"2019-12-29 18:26:20","equityDesc":"用户等级权益：新人专享分裂组团低至5折，领取专享优惠后于七日内最多三次分裂组团低至88折","equityName":"新人礼","equityParam":{"discount":50,"inviteCount":0,"inviteMemberType":0,"multiple":0},"equityType":1,"id":1,"open":1,"openLogoImage":"www.baidu.com","updateTime":"2020-01-21 18:57:24"}]
     * expireTime : 2020-04-30
     * flag : false
     * memberLevel : 0
     * imageSrc:    会员等级背景图地址
     */

    public String content;
    /**
     * expireTime is an unparsed string; no comparison with the current time happens here.
     */
    public String expireTime;
    /**
     * This one field backs four methods: isLevel and isLevelEnabled both read it, and setIsLevel
     * and setLevelEnabled both write it, so a change made through any of them is seen by all.
     */
    public boolean isLevel;
    public String memberLevelDesc;
    /**
     * Held as a String even though the sample shows a bare number, so comparisons must use string
     * equality or parse the value first.
     */
    public String memberLevel;
    public boolean flag;
    public String imageSrc;
    /**
     * Both lists start null, not empty, so callers must check for null before iterating.
     */
    public List<MemberEquity> equityList;
    public List<EquityGroup> taskList;

    public String getContent() {
        return content;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setIsLevel(boolean isLevel) {
        this.isLevel = isLevel;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setMemberLevelDesc(String memberLevelDesc) {
        this.memberLevelDesc = memberLevelDesc;
    }

    public String getMemberLevelDesc() {
        return memberLevelDesc;
    }

    public List<EquityGroup> getTaskList() {
        return taskList;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isLevel() {
        return isLevel;
    }

    public boolean isLevelEnabled() {
        return isLevel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Writes the same field as setIsLevel, so when both are called the later call wins.
     */
    public void setLevelEnabled(boolean levelEnabled) {
        isLevel = levelEnabled;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public List<MemberEquity> getEquityList() {
        return equityList;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setEquityList(List<MemberEquity> equityList) {
        this.equityList = equityList;
    }

    public void setTaskList(List<EquityGroup> taskList) {
        this.taskList = taskList;
    }

    /**
     * One equity record; equityType, open and id are plain ints stored without interpretation, and
     * equityParam stays null until set.
     */
    public static class MemberEquity {
        /**
         * createTime : 2019-12-29 18:26:20
         * equityDesc : 用户等级权益：新人专享分裂组团低至5折，领取专享优惠后于七日内最多三次分裂组团低至88折
         * equityName : 新人礼
         * equityParam : {"discount":50,"inviteCount":0,"inviteMemberType":0,"multiple":0}
         * equityType : 1
         * id : 1
         * open : 1
         * openLogoImage : www.baidu.com
         * updateTime : 2020-01-21 18:57:24
         * closeLogoImage : www.baidu.com
         */

        public String createTime;
        public String equityDesc;
        public String equityName;
        /**
         * Nested object; getEquityParam returns this same instance, so edits made through it
         * change this equity.
         */
        public EquityParam equityParam;
        public int equityType;
        public int id;
        public int open;
        public String openLogoImage;
        public String updateTime;
        /**
         * closeLogoImage sits beside openLogoImage; the class does not choose between them by the
         * open value, leaving that choice to callers.
         */
        public String closeLogoImage;

        public void setEquityParam(EquityParam equityParam) {
            this.equityParam = equityParam;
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

        public EquityParam getEquityParam() {
            return equityParam;
        }

        public int getEquityType() {
            return equityType;
        }

        public int getId() {
            return id;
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

        public void setEquityType(int equityType) {
            this.equityType = equityType;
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

        public void setOpenLogoImage(String openLogoImage) {
            this.openLogoImage = openLogoImage;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCloseLogoImage() {
            return closeLogoImage;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        public void setCloseLogoImage(String closeLogoImage) {
            this.closeLogoImage = closeLogoImage;
        }

        /**
         * Gathers the parameters of all equity kinds in one flat set of fields; any field never
         * set stays 0, or null for wishImage, so a 0 here cannot be told apart from an unset
         * value. The numeric fields are ints, so a sample value such as 50 stays a whole number
         * and is not turned into a rate here.
         */
        public static class EquityParam {
            /**
             * discount : 50
             * inviteCount : 0
             * inviteMemberType : 0
             * multiple : 0
             * direct : 8
             * indirect : 5
             */

            public int discount;
            public int inviteCount;
            public int inviteMemberType;
            public int multiple;
            // 会员权益参数（钱包提现最小额度、生日礼-奖励积分、每天最大积分数）
            public int minWithDraw;
            public int birthdayIntegral;
            public int dayMaxIntegral;
            public int memberIntegral;

            public int getDiscount() {
                return discount;
            }

            public int getInviteCount() {
                return inviteCount;
            }

            public int getInviteMemberType() {
                return inviteMemberType;
            }

            public int getMultiple() {
                return multiple;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public void setInviteCount(int inviteCount) {
                this.inviteCount = inviteCount;
            }

            public void setInviteMemberType(int inviteMemberType) {
                this.inviteMemberType = inviteMemberType;
            }

            public void setMultiple(int multiple) {
                this.multiple = multiple;
            }

            public int getMinWithDraw() {
                return minWithDraw;
            }

            public int getBirthdayIntegral() {
                return birthdayIntegral;
            }

            public int getDayMaxIntegral() {
                return dayMaxIntegral;
            }

            public int getMemberIntegral() {
                return memberIntegral;
            }

            public void setMinWithDraw(int minWithDraw) {
                this.minWithDraw = minWithDraw;
            }

            public void setBirthdayIntegral(int birthdayIntegral) {
                this.birthdayIntegral = birthdayIntegral;
            }

            public void setDayMaxIntegral(int dayMaxIntegral) {
                this.dayMaxIntegral = dayMaxIntegral;
            }

            public void setMemberIntegral(int memberIntegral) {
                this.memberIntegral = memberIntegral;
            }

            /**
             * couponId is an int here while Coupon keeps its id as a String, so matching the two
             * needs a conversion.
             */
            public int couponId;
            public int couponCount;


            public int getCouponId() {
                return couponId;
            }

            public void setCouponId(int couponId) {
                this.couponId = couponId;
            }

            public int getCouponCount() {
                return couponCount;
            }

            public void setCouponCount(int couponCount) {
                this.couponCount = couponCount;
            }

            /**
             * wishImage : xxxxx
             */
            public String wishImage;

            public String getWishImage() {
                return wishImage;
            }

            public void setWishImage(String wishImage) {
                this.wishImage = wishImage;
            }

            /**
             * direct and indirect are separate ints stored as given; nothing here combines them.
             */
            public int direct;
            public int indirect;

            public void setDirect(int direct) {
                this.direct = direct;
            }

            public void setIndirect(int indirect) {
                this.indirect = indirect;
            }

            public int getDirect() {
                return direct;
            }

            public int getIndirect() {
                return indirect;
            }
        }
    }

    /**
     * Groups tasks under an int key and a display name; value holds that group's tasks and starts
     * null.
     */
    public static class EquityGroup {
        /**
         * key is stored apart from each task's own int type, and the two are never checked against
         * each other.
         */
        public int key;
        public String name;
        public List<TaskItem> value;

        public int getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public List<TaskItem> getValue() {
            return value;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(List<TaskItem> value) {
            this.value = value;
        }

        /**
         * One task's state as separate ints; progressValue and value are stored independently, so
         * nothing here caps progress at value, and taskStatus is not updated when progressValue
         * changes.
         */
        public static class TaskItem {
            /**
             * progressValue : 0
             * taskName : 抽取幸运大转盘
             * taskStatus : 1
             * taskType : 1
             * type : 1
             * typeName : 每日1次
             * value : 5
             */

            public int progressValue;
            public String taskName;
            public int taskStatus;
            public int taskType;
            public int type;
            /**
             * typeName is display text kept apart from the int type, so changing one does not
             * update the other.
             */
            public String typeName;
            public int value;

            public int getProgressValue() {
                return progressValue;
            }

            public String getTaskName() {
                return taskName;
            }

            public int getTaskStatus() {
                return taskStatus;
            }

            public int getTaskType() {
                return taskType;
            }

            public int getType() {
                return type;
            }

            public String getTypeName() {
                return typeName;
            }

            public int getValue() {
                return value;
            }

            public void setProgressValue(int progressValue) {
                this.progressValue = progressValue;
            }

            public void setTaskStatus(int taskStatus) {
                this.taskStatus = taskStatus;
            }

            public void setTaskType(int taskType) {
                this.taskType = taskType;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setValue(int value) {
                this.value = value;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }
        }
    }
}

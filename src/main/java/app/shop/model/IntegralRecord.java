/*
 * Records one change to a user's integral count, with its type given both as an int code and as
 * text (name and description), alongside two field-name strings and two dates. Fields are public
 * and the accessors only pass values through.
 */
package app.shop.model;

public class IntegralRecord {

    public String createTime;
    public String dateFieldName;
    /**
     * id, integral and type are ints and so read 0 until set; a zero integral value looks the same
     * as one that was never filled in.
     */
    public int id;
    public int integral;
    /**
     * trDate and createTime are separate strings, and nothing here derives one from the other.
     */
    public String trDate;
    public int type;
    public String typeDesc;
    public String typeFieldName;
    public String typeName;
    public String userId;

    public String getCreateTime() {
        return createTime;
    }

    public String getDateFieldName() {
        return dateFieldName;
    }

    public int getId() {
        return id;
    }

    public int getIntegral() {
        return integral;
    }

    public String getTrDate() {
        return trDate;
    }

    public int getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getTypeFieldName() {
        return typeFieldName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserId() {
        return userId;
    }



    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDateFieldName(String dateFieldName) {
        this.dateFieldName = dateFieldName;
    }

    public void setTrDate(String trDate) {
        this.trDate = trDate;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public void setTypeFieldName(String typeFieldName) {
        this.typeFieldName = typeFieldName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Holds a leaf of the specification tree: a type code and name, a value with its unit, and task
 * fields for a name, type, status and progress. value and progressValue are strings, while type
 * and the two task codes are ints. The accessors neither check nor convert anything.
 */
package app.shop.model;

public class SpecValueItem
{
    public String progressValue;
    public String taskName;
    public int type;
    public String typeName;
    public String unit;
    /**
     * Text, with its unit kept in a separate field; nothing here joins the two, so a display
     * showing both must concatenate them itself.
     */
    public String value;
    public int taskType;
    /**
     * Ints default to 0, so an unset status reads the same as a status explicitly set to 0.
     */
    public int taskStatus;

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskName() {
        return this.taskName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getType() {
        return this.type;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getValue() {
        return this.value;
    }

    public String getProgressValue() {
        return this.progressValue;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTaskType() {
        return this.taskType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setProgressValue(String progressValue) {
        this.progressValue = progressValue;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTaskStatus() {
        return this.taskStatus;
    }
}

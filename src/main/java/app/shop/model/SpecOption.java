/*
 * Models a nested specification tree in one place: SpecOption has a key, a name and a ValueGroup;
 * a ValueGroup holds ValueItem entries; each ValueItem has a name and ValueLeaf children; each
 * leaf carries type, value and task fields. The shape resembles SpecGroup, SpecValueList, SpecType
 * and SpecValueItem, but the leaf here keeps value as an int and has no unit field, so data cannot
 * move between the two trees without conversion. Every nested class is static, so each level can
 * be built on its own, and every list is held by reference and starts as null.
 */
package app.shop.model;

import java.util.List;

public class SpecOption {

    public int key;
    public String name;
    /**
     * Null until setValueList is called; code walking the tree must check each level, since
     * getValueList, getValue and getValueListChild all return null when unset.
     */
    public ValueGroup valueList;

    public int getKey() {
        return key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValueList(ValueGroup valueList) {
        this.valueList = valueList;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public ValueGroup getValueList() {
        return valueList;
    }

    public static class ValueGroup {

        public List<ValueItem> value;

        public List<ValueItem> getValue() {
            return value;
        }

        public void setValue(List<ValueItem> value) {
            this.value = value;
        }

        /**
         * A named entry in the group's list; its valueListChild holds the leaves below it.
         */
        public static class ValueItem {

            public String name;
            public List<ValueLeaf> valueListChild;

            public String getName() {
                return name;
            }

            public List<ValueLeaf> getValueListChild() {
                return valueListChild;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValueListChild(List<ValueLeaf> valueListChild) {
                this.valueListChild = valueListChild;
            }

            /**
             * The lowest level: a type with its name and an int value, plus a task name, status
             * and type and a progress value kept as text.
             */
            public static class ValueLeaf {

                public int type;
                public String typeName;
                /**
                 * An int, so a fractional or non-numeric value cannot be held here; it reads 0
                 * when unset.
                 */
                public int value;
                /**
                 * Text, unlike the int value field; no method converts between the two.
                 */
                public String progressValue;
                public String taskName;
                /**
                 * Status and type are plain int codes with no allowed set defined here, and both
                 * read 0 when unset.
                 */
                public int taskStatus;
                public int taskType;

                public String getProgressValue() {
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

                public void setProgressValue(String progressValue) {
                    this.progressValue = progressValue;
                }

                public void setTaskName(String taskName) {
                    this.taskName = taskName;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setValue(int value) {
                    this.value = value;
                }

                public void setTaskStatus(int taskStatus) {
                    this.taskStatus = taskStatus;
                }

                public void setTaskType(int taskType) {
                    this.taskType = taskType;
                }

                public void setTypeName(String typeName) {
                    this.typeName = typeName;
                }
            }
        }
    }
}

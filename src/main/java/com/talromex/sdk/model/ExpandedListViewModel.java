/*
 * Holds up to four key/value text pairs for one expanded list entry. Each pair can only be written
 * through its own setter, which stores key and value together, so a key and its value always come
 * from the same call. Pairs never set stay null. There is no count of filled pairs, so a reader
 * has to check each key for null.
 */
package com.talromex.sdk.model;

public class ExpandedListViewModel {

    private String firstItemKey;
    private String firstItemValue;
    private String secondItemKey;
    private String secondItemValue;
    private String thirdItemKey;
    private String thirdItemValue;
    private String fourthItemKey;
    private String fourthItemValue;

    /**
     * Calling a setter again replaces both halves of that pair.
     */
    public void setFirstItem(String firstItemKey, String firstItemValue) {
        this.firstItemKey = firstItemKey;
        this.firstItemValue = firstItemValue;
    }

    public void setSecondItem(String secondItemKey, String secondItemValue) {
        this.secondItemKey = secondItemKey;
        this.secondItemValue = secondItemValue;
    }

    public void setThirdItem(String thirdItemKey, String thirdItemValue) {
        this.thirdItemKey = thirdItemKey;
        this.thirdItemValue = thirdItemValue;
    }

    public void setFourthItem(String fourthItemKey, String fourthItemValue) {
        this.fourthItemKey = fourthItemKey;
        this.fourthItemValue = fourthItemValue;
    }

    public String getFirstItemKey() {
        return firstItemKey;
    }

    public String getFirstItemValue() {
        return firstItemValue;
    }

    public String getSecondItemKey() {
        return secondItemKey;
    }

    public String getSecondItemValue() {
        return secondItemValue;
    }

    public String getThirdItemKey() {
        return thirdItemKey;
    }

    public String getThirdItemValue() {
        return thirdItemValue;
    }

    public String getFourthItemKey() {
        return fourthItemKey;
    }

    public String getFourthItemValue() {
        return fourthItemValue;
    }
}

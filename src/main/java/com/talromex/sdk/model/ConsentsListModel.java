/*
 * Plain holder for one consent row: six string fields, all null until their setters are called.
 * Counts and outcomes such as numOfAccounts and loanApproved are kept as text and are never
 * parsed.
 */
package com.talromex.sdk.model;

public class ConsentsListModel {

    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    String id;
    String numOfAccounts;
    String loanPurpose;
    String timePeriod;
    String loanApproved;
    String bankType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumOfAccounts() {
        return numOfAccounts;
    }

    public void setNumOfAccounts(String numOfAccounts) {
        this.numOfAccounts = numOfAccounts;
    }

    public String getLoanPurpose() {
        return loanPurpose;
    }

    public void setLoanPurpose(String loanPurpose) {
        this.loanPurpose = loanPurpose;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public String getLoanApproved() {
        return loanApproved;
    }

    public void setLoanApproved(String loanApproved) {
        this.loanApproved = loanApproved;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }
}

/*
 * Holds one account transaction as plain strings. It can be filled field by field through setters,
 * from four core values, or from a JSON object whose keys are mapped onto the fields. The JSON
 * path sets only the identifier, date, amount, debit/credit indicator, narration and reference,
 * and every other field stays null until its setter is called. Amounts, balances and dates are
 * kept as unparsed text, so callers convert them themselves.
 */
package com.talromex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetails {
    /**
     * These fields are package-private, so other classes in this package can read or write them
     * directly without going through the setters.
     */
    String transactionDate, balanceAtTheEndOfTheTransaction, transactionAmount, refNum, debitCreditIndicator, transactionCharge, transactionValueDate, transactionPerticulars;
    String transactionType, transactionSubType,transactionId,narration;

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Parameter order is date, reference, amount, indicator, which differs from the field
     * declaration order; because all four are strings, a swapped call still compiles.
     */
    public TransactionDetails(String transactionDate, String refNum, String transactionAmount, String debitCreditIndicator) {
        this.transactionDate = transactionDate;
        this.debitCreditIndicator = debitCreditIndicator;
        this.transactionAmount = transactionAmount;
        this.refNum = refNum;
    }

    /**
     * Each key is optional, and an absent key leaves its field null. A null argument is not
     * guarded and throws NullPointerException, which the JSONException handler below does not
     * catch.
     */
    public TransactionDetails(JSONObject ted) {
        try {
            if (ted.has("txnId")) {
                this.transactionId = ted.getString("txnId");
            }
            if (ted.has("transactionTimestamp")) {
                this.transactionDate = ted.getString("transactionTimestamp");
            }
            if (ted.has("amount")) {
                this.transactionAmount = ted.getString("amount");
            }
            // The JSON key "type" goes into debitCreditIndicator, not into transactionType, which
            // this constructor never sets.
            if (ted.has("type")) {
                this.debitCreditIndicator = ted.getString("type");
            }
            if (ted.has("narration")) {
                this.narration = ted.getString("narration");
            }
            if (ted.has("reference")) {
                this.refNum = ted.getString("reference");
            }
        } catch (JSONException jex) {
            // One try covers every read, so the first JSONException skips all later keys. Fields
            // read before it keep their values, and the constructor still returns a partly filled
            // object.
            jex.printStackTrace();
        }
    }

    /**
     * Leaves every field null, for callers that fill the object entirely through setters.
     */
    public TransactionDetails() {

    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getRefNum() {
        return refNum;
    }

    public void setRefNum(String refNum) {
        this.refNum = refNum;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionSubType() {
        return transactionSubType;
    }

    public void setTransactionSubType(String transactionSubType) {
        this.transactionSubType = transactionSubType;
    }

    public String getDebitCreditIndicator() {
        return debitCreditIndicator;
    }

    public void setDebitCreditIndicator(String debitCreditIndicator) {
        this.debitCreditIndicator = debitCreditIndicator;
    }

    public String getTransactionValueDate() {
        return transactionValueDate;
    }

    public void setTransactionValueDate(String transactionValueDate) {
        this.transactionValueDate = transactionValueDate;
    }

    public String getTransactionPerticulars() {
        return transactionPerticulars;
    }

    public void setTransactionPerticulars(String transactionPerticulars) {
        this.transactionPerticulars = transactionPerticulars;
    }

    public String getBalanceAtTheEndOfTheTransaction() {
        return balanceAtTheEndOfTheTransaction;
    }

    public void setBalanceAtTheEndOfTheTransaction(String balanceAtTheEndOfTheTransaction) {
        this.balanceAtTheEndOfTheTransaction = balanceAtTheEndOfTheTransaction;
    }

    public String getTransactionCharge() {
        return transactionCharge;
    }

    public void setTransactionCharge(String transactionCharge) {
        this.transactionCharge = transactionCharge;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }
}

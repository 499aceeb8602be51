/*
 * Turns one financial-account JSON object into display text. Holder fields come from the profile,
 * and dates, rates and amounts come from the summary. Both lowercase and capitalised key forms are
 * accepted, with lowercase tried first. Amounts are reformatted as whole numbers through
 * SharedUtils.parseFloatAmount. Account identity, FIP details, type and the show-transactions flag
 * are never read from JSON and must be filled in through the setters. Transactions are added
 * separately through either setTransactionDetails overload.
 */
package com.talromex.sdk.model;

import com.talromex.sdk.utils.SharedUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FIDataCardModel {

    /**
     * linkRefNumber, maskedAccountNumber, accountType, fipName and fiType are set only through
     * setters.
     */
    private String linkRefNumber;
    private String maskedAccountNumber;
    private String accountType, balance, name, description, holderType, openingDate, maturityAmount, interestRate, maturityDate, principalAmount;
    /**
     * Starts empty, so getTransactionDetails returns an empty list until one of the setters
     * replaces it.
     */
    ArrayList<TransactionDetails> transactionDetails = new ArrayList<>();
    private String fipName;
    private String fiType;
    private boolean showTransactions;

    /**
     * Leaves every string null, showTransactions false and the transaction list empty, for callers
     * that fill the card through setters.
     */
    public FIDataCardModel() {
    }

    public FIDataCardModel(JSONObject json) {
        try {
            JSONObject profileModel = null;
            JSONObject summaryModel = null;
            // A non-empty "profile" array wins, and only its first element is used. An empty array
            // falls through to the "Profile" object.
            if (json.has("profile") && json.getJSONArray("profile").length() > 0)
                profileModel = json.getJSONArray("profile").getJSONObject(0);
            else if (json.has("Profile") && json.getJSONObject("Profile") != null)
                profileModel = json.getJSONObject("Profile");

            if (json.has("summary")) summaryModel = json.getJSONObject("summary");
            else if (json.has("Summary")) summaryModel = json.getJSONObject("Summary");

            if (profileModel != null) {

                // Without a "name" key the name becomes "NA". If no profile was found at all, name
                // stays null.
                if (profileModel.has("name"))
                    this.name = (profileModel.getString("name"));
                else name = "NA";

                // A type stored as the text "null" counts as missing and gives "NA".
                if (profileModel.has("type") && (!profileModel.getString("type").equals("null") && profileModel.getString("type") != null))
                    this.holderType = (profileModel.getString("type"));
                else holderType = "NA";

                // A Holders object overrides the profile-level type. If Holders has no usable
                // type, holderType becomes "NA" even when the profile had one.
                if (profileModel.has("Holders") && (!profileModel.getString("Holders").equals("null") && profileModel.getString("Holders") != null)) {
                    JSONObject holdersObject = profileModel.getJSONObject("Holders");
                    if (holdersObject.has("type") && (!holdersObject.getString("type").equals("null") && holdersObject.getString("type") != null))
                        this.holderType = (holdersObject.getString("type"));
                    else holderType = "NA";

                    if (holdersObject.has("Holder") && (!holdersObject.getJSONArray("Holder").equals("null") || holdersObject.getJSONArray("Holder") != null) && holdersObject.getJSONArray("Holder").length() > 0) {
                        // Only the first holder supplies the name, replacing the profile name. An
                        // empty holder array keeps the earlier value.
                        JSONObject holderObject = holdersObject.getJSONArray("Holder").getJSONObject(0);
                        if (holderObject.has("name"))
                            this.name = holderObject.getString("name");
                    }
                }
            }

            if (summaryModel != null) {

                if (summaryModel.has("openingDate"))
                    this.openingDate = summaryModel.getString("openingDate");

                if (summaryModel.has("maturityAmount")) {
                    // An empty string is kept as it is. Any other value becomes whole-number text;
                    // for example, if parseFloatAmount returns 1234.56, "%.0f" stores "1235".
                    maturityAmount = summaryModel.getString("maturityAmount");
                    if (maturityAmount != null && !maturityAmount.isEmpty()) {
                        maturityAmount = String.format("%.0f", SharedUtils.parseFloatAmount(maturityAmount));
                    }
                }

                if (summaryModel.has("description"))
                    this.description = summaryModel.getString("description");
                if (summaryModel.has("interestRate"))
                    this.interestRate = summaryModel.getString("interestRate");
                if (summaryModel.has("maturityDate"))
                    this.maturityDate = summaryModel.getString("maturityDate");
                if (summaryModel.has("principalAmount")){
                    this.principalAmount = summaryModel.getString("principalAmount");
                    if (principalAmount != null && !principalAmount.isEmpty()){
                        principalAmount = String.format("%.0f", SharedUtils.parseFloatAmount(principalAmount));
                    }
                }
                if (summaryModel.has("currentValue")){
                    // The balance is read from "currentValue", not from a key named balance, and
                    // is rounded the same way as the other amounts.
                    this.balance = summaryModel.getString("currentValue");
                    if (balance != null && !balance.isEmpty()){
                        balance = String.format("%.0f", SharedUtils.parseFloatAmount(balance));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a type mismatch, stops parsing at that point. Fields set so
            // far keep their values and the rest stay null.
            e.printStackTrace();
        }
    }

    /**
     * False unless setShowTransactions is called; the JSON constructor never sets it.
     */
    public boolean isShowTransactions() {
        return showTransactions;
    }

    public void setShowTransactions(boolean showTransactions) {
        this.showTransactions = showTransactions;
    }

    public String getLinkRefNumber() {
        return linkRefNumber;
    }

    public void setLinkRefNumber(String linkRefNumber) {
        this.linkRefNumber = linkRefNumber;
    }

    public String getFipName() {
        return fipName;
    }

    public void setFipName(String fipName) {
        this.fipName = fipName;
    }

    public String getMaskedAccountNumber() {
        return maskedAccountNumber;
    }

    public void setMaskedAccountNumber(String maskedAccountNumber) {
        this.maskedAccountNumber = maskedAccountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public ArrayList<TransactionDetails> getTransactionDetails() {
        return transactionDetails;
    }

    /**
     * Replaces the list. Each element's "amount" overrides the transaction amount with
     * whole-number text. An element that is not an object, or that has no "amount", throws
     * JSONException and is skipped.
     */
    public void setTransactionDetails(JSONArray jsonArray) {
        transactionDetails = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject rs = jsonArray.getJSONObject(i);
                TransactionDetails transactionDetail = new TransactionDetails(rs);

                String amount = rs.getString("amount");
                String convertedAmount = String.format("%.0f", SharedUtils.parseFloatAmount(amount));

                transactionDetail.setTransactionAmount(convertedAmount);
                transactionDetails.add(transactionDetail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the caller's list itself, so later changes made through that reference show up here.
     */
    public void setTransactionDetails(ArrayList<TransactionDetails> transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHolderType() {
        return holderType;
    }

    public void setHolderType(String holderType) {
        this.holderType = holderType;
    }

    public String getOpeningDate() {
        return openingDate;
    }

    public void setOpeningDate(String openingDate) {
        this.openingDate = openingDate;
    }

    public String getMaturityAmount() {
        return maturityAmount;
    }

    public void setMaturityAmount(String maturityAmount) {
        this.maturityAmount = maturityAmount;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public String getPrincipalAmount() {
        return principalAmount;
    }

    public void setPrincipalAmount(String principalAmount) {
        this.principalAmount = principalAmount;
    }

    public String getFiType() {
        return fiType;
    }

    public void setFiType(String fiType) {
        this.fiType = fiType;
    }
}

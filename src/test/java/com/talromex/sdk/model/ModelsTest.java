/*
 * Robolectric tests for the JSON-backed models and two utility classes. Each test builds objects
 * from literal JSON and joins the getter results with spaces, so that one expected string covers
 * many fields. Together they cover keys spelled in either case, NA fallbacks for missing profile
 * data, rounding and DR signs on amounts, and skipping of array elements that are not JSON
 * objects. The last test covers date formatting, image-extension lookup and amount parsing.
 */
package com.talromex.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.talromex.sdk.utils.CommonUtills;
import com.talromex.sdk.utils.Constants;
import com.talromex.sdk.utils.SharedUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * The outer profile is named Asha with type SINGLE, but the expected values are Ravi and
     * JOINT. So the name comes from the first entry of Holders.Holder, and the holder type comes
     * from Holders.type.
     */
    private static final String PROFILE = "{\"name\":\"Asha\",\"type\":\"SINGLE\",\"Holders\":{\"type\":\"JOINT\",\"Holder\":[{\"name\":\"Ravi\"}]}}";

    @Test
    public void fiDataCardReadsTheProfileHoldersAndRoundedSummary() throws Exception {
        FIDataCardModel card = new FIDataCardModel(new JSONObject("{\"profile\":[" + PROFILE + "],\"Summary\":{\"currentValue\":\"1,234.56\","
                + "\"maturityAmount\":\"500 DR\",\"principalAmount\":\"99.4\",\"openingDate\":\"2020-01-01\"}}"));
        // Worked values: "1,234.56" loses its comma and becomes 1235, "500 DR" becomes -500,
        // "99.4" becomes 99, and the opening date passes through unchanged.
        assertEquals("Ravi JOINT 1235 -500 99 2020-01-01", String.join(" ", card.getName(), card.getHolderType(), card.getBalance(),
                card.getMaturityAmount(), card.getPrincipalAmount(), card.getOpeningDate()));

        // Here Profile is an object rather than an array, its type is JSON null and it has no
        // Holders. Name and holder type therefore fall back to NA, while the description still
        // comes from the lowercase summary key.
        FIDataCardModel fallback = new FIDataCardModel(new JSONObject("{\"Profile\":{\"type\":null},\"summary\":{\"description\":\"FD\"}}"));
        assertEquals("NA NA FD", fallback.getName() + " " + fallback.getHolderType() + " " + fallback.getDescription());

        // The second element, 5, is not an object, and the expected size of 1 shows it is skipped.
        // The amount "10.6" comes back rounded to "11".
        card.setTransactionDetails(new JSONArray("[{\"txnId\":\"t1\",\"amount\":\"10.6\",\"type\":\"DEBIT\",\"reference\":\"r1\"}, 5]"));
        TransactionDetails transaction = card.getTransactionDetails().get(0);
        assertEquals("1 t1 11 DEBIT r1", card.getTransactionDetails().size() + " " + transaction.getTransactionId() + " "
                + transaction.getTransactionAmount() + " " + transaction.getDebitCreditIndicator() + " " + transaction.getRefNum());
    }

    @Test
    public void allFiDataCardReadsProfilesSummaryAndTransactionsSkippingBadElements() throws Exception {
        // The profile array holds a stray 7 and the transactions array a stray "x"; both sizes of
        // 1 show these are skipped. Unlike the previous card, the transaction amount "5.5" and the
        // balance "10.5" are kept as given, not rounded.
        AllFIDataCardModel card = new AllFIDataCardModel(new JSONObject("{\"maskedAccountNumber\":\"XX12\",\"summary\":{\"currentBalance\":\"10.5\","
                + "\"accountType\":\"SAVINGS\"},\"profile\":[" + PROFILE + ", 7],\"transactions\":[{\"txnId\":\"t1\",\"amount\":\"5.5\"}, \"x\"]}"));
        ProfileDataModel profile = card.getProfileDataModels().get(0);
        assertEquals("XX12 10.5 SAVINGS 1 Ravi JOINT 1 5.5", String.join(" ", card.getMaskedAccountNumber(), card.getSummaryDataModel().getCurrentBalance(),
                card.getSummaryDataModel().getAccountType(), "" + card.getProfileDataModels().size(), profile.getName(), profile.getHolderType(),
                "" + card.getTransactionDataModels().size(), card.getTransactionDataModels().get(0).getTransactionAmount()));
    }

    @Test
    public void linkedAccountsAndAggregatorsReadTheirKeySpellings() throws Exception {
        VerifiedVUAmodel consent = new VerifiedVUAmodel();
        // The first entry carries both maskedAccNumber (X1) and maskedAccountNumber (X2), and X2
        // wins. The third entry carries both fipId (F2) and fipID (F3), and F2 wins, while an
        // entry with only fipID still gives F1. The number 3 is skipped, giving a size of 2.
        consent.setLinkedAccounts(new JSONArray("[{\"fipID\":\"F1\",\"maskedAccNumber\":\"X1\",\"maskedAccountNumber\":\"X2\","
                + "\"linkReferenceNumber\":\"L1\",\"fiType\":\"DEPOSIT\"}, 3, {\"fipId\":\"F2\",\"fipID\":\"F3\"}]"));
        LinkedAccountModel first = consent.getLinkedAccounts().get(0);
        assertEquals("2 F1 X2 L1 DEPOSIT F2", consent.getLinkedAccounts().size() + " " + first.getFipId() + " " + first.getMaskedAccNumber()
                + " " + first.getLinkRefNumber() + " " + first.getFIType() + " " + consent.getLinkedAccounts().get(1).getFipId());

        // webUrl and the handle are absent from the JSON, so their getters return null, which
        // string concatenation prints as "null".
        AggregatorsModel aggregator = new AggregatorsModel(new JSONObject("{\"name\":\"OneMoney\",\"aaId\":\"onemoney-aa\",\"logoUrl\":\"u.svg\"}"));
        assertEquals("OneMoney onemoney-aa u.svg null null", aggregator.getName() + " " + aggregator.getAaId() + " " + aggregator.getLogoUrl()
                + " " + aggregator.getWebUrl() + " " + aggregator.getAaHandle());
    }

    @Test
    public void utilitiesFormatDatesExtensionsAndAmounts() {
        String in = Constants.dateServerFormat;
        String out = Constants.displayDateFormat;
        // "2026-11-02T12:00:00.000Z" in the server format displays as "02-Nov-26". A null input,
        // the literal text "null" and the unparseable "2 Nov" all give NA.
        assertEquals("02-Nov-26 NA NA NA", String.join(" ", CommonUtills.getFormattedDate("2026-11-02T12:00:00.000Z", in, out),
                CommonUtills.getFormattedDate(null, in, out), CommonUtills.getFormattedDate("null", in, out),
                CommonUtills.getFormattedDate("2 Nov", in, out)));
        // The extension is the text after the final dot, even in a URL whose host has dots. A name
        // with no dot gives an empty string, hence the trailing space in the expected value.
        assertEquals("svg png ", CommonUtills.getImageExtension("https://x.example/logo.svg") + " "
                + CommonUtills.getImageExtension("img/logo.png") + " " + CommonUtills.getImageExtension("logo"));
        // The comma is removed and the DR suffix makes the value negative: "1,234.50 DR" gives
        // -1234.5. A leading minus does not survive, since "-12" gives 12, and "DR" alone leaves
        // no number and throws.
        assertEquals(-1234.5f, SharedUtils.parseFloatAmount("1,234.50 DR"), 0f);
        assertEquals(12f, SharedUtils.parseFloatAmount("-12"), 0f);
        assertThrows(NumberFormatException.class, () -> SharedUtils.parseFloatAmount("DR"));
    }
}

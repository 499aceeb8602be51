/*
 * Lists the user's consents fetched through VolleyService and shows pending ones first. onCreate
 * wires the views and the VolleyResult callback. Every onResume posts the consent-list request
 * behind a loader, and the success callback hands the response to consentData, which builds or
 * refreshes the VerifyVUAAdapter. When launched with IS_INITIAL true, a banner expands and a
 * single refresh is scheduled ten seconds later, tagged with TYPE_REFRESH so the existing adapter
 * is updated in place. Tapping create-new opens SelectAggregatorActivity, and any result coming
 * back closes this list.
 */
package com.talromex.sdk.activity;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talromex.sdk.TalroMexApplication;
import com.talromex.sdk.R;
import com.talromex.sdk.adapter.VerifyVUAAdapter;
import com.talromex.sdk.component.HeadingComponent;
import com.talromex.sdk.component.SuccessFailureToaster;
import com.talromex.sdk.model.VerifiedVUAmodel;
import com.talromex.sdk.remote.VolleyResult;
import com.talromex.sdk.remote.VolleyService;
import com.talromex.sdk.utils.CommonUtills;
import com.talromex.sdk.utils.Constants;
import com.talromex.sdk.utils.SharedUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsentsListActivity extends AppCompatActivity {

    /**
     * Request-type tag passed to postDataVolley and compared in both callbacks to pick out this
     * request's responses.
     */
    public final static String GET_CONSENT_LIST = "GET_CONSENT_LIST";

    /**
     * JSON keys read from the consent-list response in consentData.
     */
    public final static String DATA = "data";
    public final static String STATUS = "status";
    public static final String CONSENT_ID = "consentID";
    public static final String CONSENT_HANDLE = "consentHandle";
    public static final String AA_ID = "aaId";
    public static final String CONSENT_CREATION_DATA = "consentCreationData";
    public static final String ACCOUNTS = "accounts";
    /**
     * Compared case-insensitively, so "pending" and "Pending" also sort to the top.
     */
    public static final String PENDING = "PENDING";
    /**
     * Passed as the code on the timer-driven request; consentData checks it to reuse the current
     * adapter instead of building a new one.
     */
    private static final int TYPE_REFRESH = 8708;


    Context context;

    RecyclerView recyclerView;
    LinearLayout createNewConsentLayout;
    RelativeLayout refreshProgressLayout;

    public static final int CONSENT_REQUEST_CODE = 980;

    /**
     * Cleared and refilled in server order by each parsed response; the adapter receives the
     * reordered listTotal instead.
     */
    ArrayList<VerifiedVUAmodel> list = new ArrayList<>();
    ProgressDialog mProgressDialog;
    VolleyService mVolleyService;
    VolleyResult mVolleyResult;
    TextView noDataLayout;
    RelativeLayout headinglayout;
    String partyIdentifierType;
    String partyIdentifierValue;
    VerifyVUAAdapter adapter;
    /**
     * Created when the activity is constructed on the main thread, so posted runnables run there
     * too.
     */
    Handler handle = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consents_list);
        context = this;
        refreshProgressLayout = findViewById(R.id.refresh_container);
        recyclerView = findViewById(R.id.consents_list_recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // refreshProgressLayout is found above because initValues may animate it. The delayed
        // refresh it schedules uses mVolleyService, which initVolleyService sets long before the
        // ten-second delay runs out.
        initValues();
        initViews();
        setHeadinglayout();
        initVolleyService();
    }

    /**
     * Function to initialise the party identifier values and start the refresh timer on the initial launch
     */
    private void initValues() {
        partyIdentifierType = TalroMexApplication.getInstance().getPartyIdentifierType();
        partyIdentifierValue = TalroMexApplication.getInstance().getPartyIdentifierValue();
        try {
            Intent intent = getIntent();
            // Defaults to false, so the banner and timer start only when the caller asks for them.
            boolean isInitial = intent.getBooleanExtra(Constants.IS_INITIAL, false);
            if (isInitial) {
                showRefreshLayoutAndStartTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initViews() {
        noDataLayout = findViewById(R.id.no_data_layout);
        createNewConsentLayout = findViewById(R.id.create_new_consent);
        createNewConsentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConsentsListActivity.this, SelectAggregatorActivity.class);
                // onActivityResult ignores the request and result codes, so any return from this
                // screen closes the list.
                startActivityForResult(intent, Constants.CLOSE_ON_COMPLETION);
            }
        });
    }

    private void setHeadinglayout() {
        headinglayout = findViewById(R.id.consents_heading_layout);
        HeadingComponent.setHeadingText(getString(R.string.consents_list));
    }

    private void showLoader() {
        // Each call creates a new dialog and replaces the reference. Because it is not cancelable,
        // back cannot close it; only dismissProgressDialog does.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void getConsentListData() {
        showLoader();
        JSONObject param = SharedUtils.getConsentsListPayload();
        // Code 0 sends the response down the full-rebuild path in consentData.
        mVolleyService.postDataVolley(GET_CONSENT_LIST, "https://api.sandbox.example/talromex_sandbox/v2/getconsentslist", param, 0);
    }

    private void initVolleyService() {
        // The callback must exist before VolleyService is built, because the constructor receives
        // it.
        initCallBack();
        mVolleyService = new VolleyService(mVolleyResult, this);
    }

    private void initCallBack() {
        mVolleyResult = new VolleyResult() {

            @Override
            public void notifySuccess(String requestType, JSONObject response, int code) {
                // Both callbacks dismiss the loader first, so it closes whether the request
                // succeeds or fails.
                dismissProgressDialog();
                if (requestType.equals(GET_CONSENT_LIST)) {
                    noDataLayout.setVisibility(View.GONE);
                    consentData(response.toString(), code);
                }
            }

            @Override
            public void notifyError(String requestType, JSONObject error, int code) {
                dismissProgressDialog();
                // The toaster is wrapped in its own try so that a failure there still lets the
                // no-data message below appear.
                try {
                    SuccessFailureToaster mSuccessFailureToaster = new SuccessFailureToaster(context, Constants.FAILURE);
                    mSuccessFailureToaster.showDialog(R.string.something_went_wrong);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (requestType.equals(GET_CONSENT_LIST)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setText(R.string.unable_to_load_data);
                }
            }
        };
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    /**
     * Any entry missing one of the required keys makes getString or getJSONArray throw. The catch
     * below then stops parsing, and the adapter is left as it was.
     */
    private void consentData(String response, int code) {

        try {
            list.clear();
            ArrayList<VerifiedVUAmodel> listPending = new ArrayList<>();
            ArrayList<VerifiedVUAmodel> listDone = new ArrayList<>();
            ArrayList<VerifiedVUAmodel> listTotal = new ArrayList<>();

            JSONObject resObj = new JSONObject(response);
            // A response without a data key shows a toast and leaves the current list on screen.
            if (resObj.has(DATA)) {
                JSONArray list_data = resObj.getJSONArray(DATA);

                for (int i = 0; i < list_data.length(); i++) {
                    JSONObject jsonObject = list_data.getJSONObject(i);
                    VerifiedVUAmodel verifiedVUAmodel = new VerifiedVUAmodel();
                    verifiedVUAmodel.setStatus(jsonObject.getString(STATUS));
                    verifiedVUAmodel.setConsentID(jsonObject.getString(CONSENT_ID));
                    verifiedVUAmodel.setConsentHandle(jsonObject.getString(CONSENT_HANDLE));
                    verifiedVUAmodel.setAaId(jsonObject.getString(AA_ID));

                    // Converts the creation date from the server format to the display format via
                    // CommonUtills.
                    String timestamp = CommonUtills.getFormattedDate(jsonObject.getString(CONSENT_CREATION_DATA), Constants.dateServerFormat, Constants.displayDateFormat);

                    verifiedVUAmodel.setTimeStamp(timestamp);
                    verifiedVUAmodel.setResponse(jsonObject.toString());
                    JSONArray array_Acc = jsonObject.getJSONArray(ACCOUNTS);
                    verifiedVUAmodel.setLinkedAccounts(array_Acc);
                    list.add(verifiedVUAmodel);
                }

                //for sorting the active and pending items
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getStatus().equalsIgnoreCase(PENDING))
                        listPending.add(list.get(i));
                    else
                        listDone.add(list.get(i));

                }

                listTotal.addAll(listPending);
                listTotal.addAll(listDone);

                //if same api is called from the refresh timer
                if (code == TYPE_REFRESH && adapter != null) {
                    adapter.refreshList(listTotal);
                } else {
                    adapter = new VerifyVUAAdapter(this, listTotal, this, partyIdentifierValue);
                    recyclerView.setAdapter(adapter);
                }
            } else {
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start right after onCreate and again each time the activity returns to the
        // front, so the list reloads after other screens close.
        getConsentListData();
    }

    private void showRefreshLayoutAndStartTimer() {
        // During onCreate the layout has not been measured yet, so the start height is normally 0
        // and the banner grows to dimen_40.
        animateRefreshLayout(refreshProgressLayout.getMeasuredHeight(), (int) getResources().getDimension(R.dimen.dimen_40));
        startRefreshTimer();
    }

    private void animateRefreshLayout(int start, int end) {
        // Animates from start to end over 400 ms, rewriting the banner's layout height on each
        // frame.
        ValueAnimator anim = ValueAnimator.ofFloat(start, end);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = refreshProgressLayout.getLayoutParams();
                // getAnimatedValue returns a Float here, and intValue truncates it to whole
                // pixels.
                layoutParams.height = ((Number) valueAnimator.getAnimatedValue()).intValue();
                refreshProgressLayout.setLayoutParams(layoutParams);
            }
        });
        anim.setDuration(400);
        anim.start();
    }

    private void startRefreshTimer() {
        // Fires once, not repeatedly. It sends a refresh without showing the loader and collapses
        // the banner from its current height to 0.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject param = SharedUtils.getConsentsListPayload();
                mVolleyService.postDataVolley(GET_CONSENT_LIST, "https://api.sandbox.example/talromex_sandbox/v2/getconsentslist", param, TYPE_REFRESH);
                animateRefreshLayout(refreshProgressLayout.getMeasuredHeight(), 0);
            }
        }, 10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A refresh still waiting when the list closes is dropped with it.
        handle.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes regardless of request and result codes, including when the user simply backs
        // out of SelectAggregatorActivity.
        finish();
    }
}

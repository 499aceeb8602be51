/*
 * Fetches a list of account aggregators from a remote endpoint, shows it in a two-column grid, and
 * when one is picked opens a popup where the user enters an identifier. That identifier, joined
 * with the aggregator's handle, is sent as a consent request. onCreate runs a fixed sequence:
 * intent extras, the stored party identifier, views, an SVG-capable Glide builder, the Volley
 * service wired to one shared callback, then the list request. Each reply comes back through that
 * callback, which branches on the request-type string given to postDataVolley. A pending consent
 * reply opens the web view activity with the consent handle and closes this one.
 */
package com.talromex.sdk.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;
import com.talromex.sdk.TalroMexApplication;
import com.talromex.sdk.R;
import com.talromex.sdk.adapter.AggregatorsRecyclerAdapter;
import com.talromex.sdk.fragment.Popup;
import com.talromex.sdk.model.AggregatorsModel;
import com.talromex.sdk.remote.VolleyResult;
import com.talromex.sdk.remote.VolleyService;
import com.talromex.sdk.svg.SvgDecoder;
import com.talromex.sdk.svg.SvgDrawableTranscoder;
import com.talromex.sdk.svg.SvgSoftwareLayerSetter;
import com.talromex.sdk.utils.CommonUtills;
import com.talromex.sdk.utils.Constants;
import com.talromex.sdk.utils.InternetStatus;
import com.talromex.sdk.utils.SharedUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the popup's listener so that the Popup fragment can call onFragmentCreateView once
 * its layout exists. The popup's views are looked up only at that point.
 */
public class SelectAggregatorActivity extends AppCompatActivity implements Popup.OnFragmentInteractionListener {

    ProgressDialog progressDialog;
    VolleyResult mResultCallback;
    VolleyService mVolleyService;
    RecyclerView aggregatorsRecyclerView;
    AggregatorsRecyclerAdapter aggregatorsRecyclerAdapter;
    /**
     * Each successful list reply appends to this list and nothing here clears it. The adapter is
     * given this same list instance.
     */
    ArrayList<AggregatorsModel> aggregatorsList = new ArrayList<>();
    TextView educationDescription, noAggregatorsText,tv_vua_error_status;
    RelativeLayout headingLayout;
    /**
     * partyIdentifierValue starts as the application-wide value. requestConsent overwrites it with
     * the trimmed text, so a later popup is prefilled with the identifier entered last.
     */
    String partyIdentifierType, partyIdentifierValue;
    boolean isInitial = false;
    boolean isSignUpSuccessful = false;
    /**
     * dialog and selectedAccountAggregator are both assigned in openPopup. onFragmentCreateView
     * and the consent callbacks depend on them.
     */
    Popup dialog;
    AggregatorsModel selectedAccountAggregator;
    Button buttonGo;
    TextView aaHandle;
    EditText editOneMoneyId;
    ImageView aggregatorLogoImageView;
    TextView createOne;
    Context context;
    /**
     * These strings serve two purposes. Some are request-type tags that route replies in the
     * Volley callback, and others are JSON keys and values read from responses.
     */
    public static final String AGGREGATORS_LIST = "AGGREGATORS_LIST";
    public static final String POSTCALL = "POSTCALL";
    public static final String POSTCALL_CREATE_CONSENT = "POSTCALL_CREATE_CONSENT";
    public static final String STATUS = "status";
    public static final String FAIL = "fail";
    public static final String DATA = "data";
    public static final String PENDING = "Pending";
    public static final String REQUEST_CONSENT = "REQUEST_CONSENT";
    public static final String CONSENT_HANDLE = "consent_handle";
    public static final String CONSENT_ID = "CONSENT_ID";
    public static final String LOAD_URL = "LOAD_URL";
    public static final String IS_SIGNUP = "IS_SIGNUP";
    public static final String SUCCESS = "success";
    public static final String SVG = "svg";
    public static final String POPUP = "Popup";
    /**
     * Built once in initializeGlide, then shared with the adapter and the popup logo for SVG
     * loading.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_aggregator_activty);
        context = this;
        // The order matters. initViews creates progressDialog, and initializeVolleyService creates
        // mVolleyService, and getAggregatorsList uses both. initializeGlide must also run before a
        // list reply can build the adapter with requestBuilder.
        getBundleData();
        initValues();
        initViews();
        initializeGlide();
        initializeVolleyService();
        getAggregatorsList();
    }


    /**
     * Method to get bundle data from intent.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isInitial = bundle.getBoolean(Constants.IS_INITIAL);
            isSignUpSuccessful = bundle.getBoolean(Constants.SIGNUP_STATUS);
        }
    }

    /**
     * Method to initialize values.
     */
    private void initValues() {
        partyIdentifierType = TalroMexApplication.getInstance().getPartyIdentifierType();
        partyIdentifierValue = TalroMexApplication.getInstance().getPartyIdentifierValue();
    }

    /**
     * Method to get Aggregators List from api call.
     */
    private void getAggregatorsList() {
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Sends an empty JSON body. The AGGREGATORS_LIST tag routes the reply to the list branch
        // of the callback, and that branch also dismisses the dialog shown above.
        mVolleyService.postDataVolley(AGGREGATORS_LIST, "https://api-sandbox.example/talromex_sandbox/accountaggregatorlist", new JSONObject(), 0);
    }


    /**
     * Method to initialize glide for svg image loading.
     */
    private void initializeGlide() {
        // Glide 3 style builder. It reads a Uri as an InputStream and decodes it into an SVG with
        // SvgDecoder. It then transcodes the SVG into a PictureDrawable. FileToStreamDecoder wraps
        // the same decoder so cached source files can be decoded again. Failed loads show the
        // money_one drawable, and successful ones fade in.
        requestBuilder = Glide.with(this)
                .using(Glide.buildStreamModelLoader(Uri.class, this), InputStream.class)
                .from(Uri.class)
                .as(SVG.class)
                .transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                .sourceEncoder(new StreamEncoder())
                .cacheDecoder(new FileToStreamDecoder<SVG>(new SvgDecoder())).decoder(new SvgDecoder())
                .error(R.drawable.money_one).animate(android.R.anim.fade_in)
                .listener(new SvgSoftwareLayerSetter<Uri>());
    }

    /**
     * Method to initialize views.
     */
    private void initViews() {
        aggregatorsRecyclerView = findViewById(R.id.aggregator_list);
        progressDialog = new ProgressDialog(this);
        educationDescription = findViewById(R.id.education_description);
        noAggregatorsText = findViewById(R.id.no_aggregators_text);
        headingLayout = findViewById(R.id.select_aggregator_text);
        setAggregatorsRecyclerView();
    }


    /**
     * Method to set Aggregators recycler view.
     */
    private void setAggregatorsRecyclerView() {
        // Two columns. No adapter is attached here; one is set only after a non-empty list reply
        // arrives.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        aggregatorsRecyclerView.setLayoutManager(mLayoutManager);
    }


    /**
     * Method to initialize Volley callbacks and service.
     */
    private void initializeVolleyService() {
        // The callback must exist before VolleyService is constructed, because it is passed into
        // the constructor. Reversing these two calls would hand the service a null callback.
        initVolleyCallBack();
        mVolleyService = new VolleyService(mResultCallback, this);
    }


    /**
     * Initialize mResult Volley callback.
     */
    private void initVolleyCallBack() {

        mResultCallback = new VolleyResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response, int error) {
                // This branch matches "Pending" case-sensitively, unlike the REQUEST_CONSENT
                // branch. On a pending status it clears the field and closes the popup without
                // navigating. tv_vua_error_status and editOneMoneyId are the popup's views, so the
                // popup must have been created.
                if (requestType.equals(POSTCALL_CREATE_CONSENT)) {
                    progressDialog.dismiss();
                    try {
                        if (response.has(DATA)) {
                            JSONObject data = response.getJSONObject(DATA);
                            if (data.getString(STATUS).equals(PENDING)) {
                                tv_vua_error_status.setVisibility(View.GONE);
                                editOneMoneyId.setText("");
                                dismissDialog();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType.equals(REQUEST_CONSENT)) {
                    progressDialog.dismiss();
                    try {
                        if (response.has(DATA)) {
                            JSONObject data = response.getJSONObject(DATA);
                            // Compared case-insensitively with a string resource, so "PENDING" and
                            // "pending" both match. Any other status leaves the popup open with
                            // the progress dialog dismissed.
                            if (data.getString(STATUS).equalsIgnoreCase(getString(R.string.pending))) {
                                String consentId = data.getString(CONSENT_HANDLE);
                                Intent intentWebView = new Intent(SelectAggregatorActivity.this, AAWebView.class);
                                intentWebView.putExtra(CONSENT_ID, consentId);
                                intentWebView.putExtra(LOAD_URL, Constants.WEB_VIEW_URL);
                                intentWebView.putExtra(IS_SIGNUP, false);
                                // FLAG_ACTIVITY_FORWARD_RESULT makes the web view return its
                                // result to this activity's caller, which matters because this
                                // activity finishes right away.
                                intentWebView.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                startActivity(intentWebView);
                                // finish only schedules the close, so the popup clean-up below
                                // still runs on this same call.
                                finish();
                                tv_vua_error_status.setVisibility(View.GONE);
                                editOneMoneyId.setText("");
                                dismissDialog();


                            }
                        } else {
                            // Shown only when the response has no data object.
                            Toast.makeText(SelectAggregatorActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(SelectAggregatorActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }

                } else if (requestType.equals(AGGREGATORS_LIST)) {
                    progressDialog.dismiss();
                    try {
                        // A missing status, a non-success status, a missing data array or an empty
                        // data array all end in the empty layout. So does a JSONException, and
                        // whatever entries were added before it stay in the list.
                        if (response.has(STATUS)) {
                            String status = response.getString(STATUS);
                            if (status.equalsIgnoreCase(SUCCESS)) {
                                if (response.has(DATA)) {
                                    JSONArray dataArray = response.getJSONArray(DATA);
                                    if (dataArray.length() > 0) {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject dataObject = dataArray.getJSONObject(i);
                                            AggregatorsModel aggregatorsModel = new AggregatorsModel(dataObject);
                                            aggregatorsList.add(aggregatorsModel);
                                        }
                                        noAggregatorsText.setVisibility(View.GONE);
                                        aggregatorsRecyclerView.setVisibility(View.VISIBLE);
                                        // A new adapter is built on every successful reply. It
                                        // gets this activity so item clicks can reach openPopup.
                                        aggregatorsRecyclerAdapter = new AggregatorsRecyclerAdapter(context, aggregatorsList, SelectAggregatorActivity.this, requestBuilder);
                                        aggregatorsRecyclerView.setAdapter(aggregatorsRecyclerAdapter);
                                    } else {
                                        showNoDataLayout();
                                    }
                                } else {
                                    showNoDataLayout();
                                }
                            } else {
                                showNoDataLayout();
                            }
                        } else {
                            showNoDataLayout();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showNoDataLayout();
                    }
                }
            }

            @Override
            public void notifyError(String requestType, JSONObject jsonError, int error) {
                // The progress dialog is dismissed for every request type. A list failure shows
                // the empty-state text, and consent failures reveal the error label inside the
                // popup.
                progressDialog.dismiss();
                if (requestType.equals(AGGREGATORS_LIST)) {
                    showNoDataLayout();
                } else if (requestType.equals(REQUEST_CONSENT) || requestType.equals(POSTCALL)) {
                    tv_vua_error_status.setVisibility(View.VISIBLE);
                }
            }
        };
    }


    /**
     * Method to show no aggregators layout.
     */
    private void showNoDataLayout() {
        // Only toggles visibility; aggregatorsList and any attached adapter are left as they are.
        noAggregatorsText.setVisibility(View.VISIBLE);
        aggregatorsRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Method to dismiss popup.
     */
    private void dismissDialog() {
        // dialog stays null until openPopup first runs, so this guards the consent callbacks
        // arriving with no popup ever shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Method to send the request consent call for the entered VUA.
     */
    private void requestConsent() {

        // The VUA is the trimmed field text followed directly by the handle. For example,
        // "abcdefghi" plus handle "@h" gives "abcdefghi@h". Storing it in partyIdentifierValue is
        // what prefills the next popup.
        partyIdentifierValue = editOneMoneyId.getText().toString().trim();
        String vua = partyIdentifierValue + selectedAccountAggregator.getAaHandle();
        JSONObject obj = SharedUtils.getCreateConsentPayload(vua);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // The reply comes back tagged REQUEST_CONSENT, which on a pending status opens the consent
        // web view.
        mVolleyService.postDataVolley(REQUEST_CONSENT, "https://api-sandbox.example/talromex_sandbox/v2/requestconsent", obj, 0);
    }

    @Override
    public void onFragmentCreateView() {
        // Runs after openPopup has set dialog and selectedAccountAggregator. This method relies on
        // both being present.
        View promptView = dialog.getLayoutView();
        editOneMoneyId = promptView.findViewById(R.id.et_id_onemoney_id);
        aaHandle = promptView.findViewById(R.id.aa_handle);
        buttonGo = promptView.findViewById(R.id.bt_go);
        tv_vua_error_status = promptView.findViewById(R.id.tv_vua_error_status);
        editOneMoneyId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides the error label that a failed consent request revealed.
                tv_vua_error_status.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        createOne = promptView.findViewById(R.id.onemoney_signup);
        aggregatorLogoImageView = promptView.findViewById(R.id.aggregator_logo_image);

        // Requires a non-null logo URL; an empty one leaves the image view untouched. The
        // extension decides between the SVG pipeline and Glide's default loader.
        if (!selectedAccountAggregator.getLogoUrl().isEmpty()) {
            String imageExtension = CommonUtills.getImageExtension(selectedAccountAggregator.getLogoUrl());
            // Compared exactly with "svg". Every other extension goes through the plain Glide load
            // below.
            if (imageExtension.equals(SVG)) {
                Uri uri = Uri.parse(selectedAccountAggregator.getLogoUrl());
                // DiskCacheStrategy.SOURCE caches the raw downloaded bytes, which the builder's
                // cacheDecoder turns back into an SVG on a cache hit.
                requestBuilder
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .load(uri)
                        .into(aggregatorLogoImageView);
            } else {
                Glide.with(context).load(selectedAccountAggregator.getLogoUrl()).into(aggregatorLogoImageView);
            }

        }

        createOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the consent path, this start sets no forward-result flag and does not
                // finish this activity, so returning from signup lands back here with the popup
                // still attached.
                Intent intentWebView = new Intent(SelectAggregatorActivity.this, AAWebView.class);
                intentWebView.putExtra(LOAD_URL, Constants.WEB_VIEW_SIGNUP_URL);
                intentWebView.putExtra(IS_SIGNUP, true);
                startActivity(intentWebView);

            }
        });

        // Prefills with the application's identifier, or with the last submitted one after a
        // consent request.
        if (partyIdentifierValue != null) {
            editOneMoneyId.setText(partyIdentifierValue);
        }

        // Puts the cursor after any prefilled text.
        editOneMoneyId.setSelection(editOneMoneyId.getText().toString().length());

        aaHandle.setText(selectedAccountAggregator.getAaHandle());

        buttonGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strOneMoneyId = editOneMoneyId.getText().toString();

                // The length check runs on the untrimmed text, while requestConsent trims before
                // sending. Fewer than 9 characters marks the field with an error. The request is
                // sent only when there are 9 or more characters and a connection.
                if (strOneMoneyId.equals("") || strOneMoneyId.length() < 9) {
                    editOneMoneyId.setError(getString(R.string.please_enter_vua));
                } else {
                    if (InternetStatus.isInternetOn(SelectAggregatorActivity.this)) {
                        requestConsent();
                    } else {
                        Toast.makeText(SelectAggregatorActivity.this, R.string.internet_offline, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Open Popup Dialog box on Account Aggregator item click.
     */
    public void openPopup(AggregatorsModel aaData) {
        // A null or empty handle shows a toast and leaves both the previous selection and the
        // popup state unchanged.
        if (aaData.getAaHandle() == null || aaData.getAaHandle().equals("")) {
            Toast.makeText(this, R.string.aa_not_supported, Toast.LENGTH_SHORT).show();
        } else {
            selectedAccountAggregator = aaData;
            dialog = Popup.newInstance(R.layout.layout_account_popup);
            // The POPUP tag identifies this fragment in the support fragment manager. The popup
            // then calls back onFragmentCreateView to bind its views.
            dialog.show(getSupportFragmentManager(), POPUP);
        }
    }

}

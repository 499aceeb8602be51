/*
 * Lists verified entries, each showing its capitalized status and its timestamp. The view-data
 * link on each row starts AAWebView with that entry's consent handle, the web view URL constant, a
 * false signup flag and the mobile number given to the constructor. refreshList swaps in a whole
 * new list and rebinds every row.
 */
package com.talromex.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talromex.sdk.R;
import com.talromex.sdk.activity.AAWebView;
import com.talromex.sdk.activity.ConsentsListActivity;
import com.talromex.sdk.model.VerifiedVUAmodel;
import com.talromex.sdk.utils.CommonUtills;
import com.talromex.sdk.utils.Constants;

import java.util.ArrayList;

public class VerifyVUAAdapter extends RecyclerView.Adapter<VerifyVUAAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<VerifiedVUAmodel> mList;
    ConsentsListActivity consentsListActivity;
    /**
     * Every row passes this same number, fixed at construction, to the web view.
     */
    String mobileNumber;

    /**
     * Intent extra keys. AAWebView has to read the extras under these exact strings.
     */
    public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
    public static final String IS_SIGNUP = "IS_SIGNUP";
    public static final String LOAD_URL = "LOAD_URL";
    public static final String CONSENT_ID = "CONSENT_ID";

    public VerifyVUAAdapter(Context context, ArrayList<VerifiedVUAmodel> list, ConsentsListActivity consentsListActivity, String mobileNumber) {
        this.mContext = context;
        this.mList = list;
        this.consentsListActivity = consentsListActivity;
        this.mobileNumber = mobileNumber;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.verify_vua_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final VerifiedVUAmodel data = mList.get(position);
        // Concatenating with "" turns the value into a String, so a null result appears as the
        // text null.
        holder.tvStatus.setText("" + CommonUtills.capitalizeFirstLetter(data.getStatus()));
        holder.tvTimeStamp.setText("" + data.getTimeStamp());
        // Set on every bind because rows are reused.
        holder.viewData.setVisibility(View.VISIBLE);

        holder.viewData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AAWebView.class);
                // The handle is read when the link is clicked, from the model captured for this
                // row.
                String consentID = data.getConsentHandle();
                intent.putExtra(CONSENT_ID, consentID);
                intent.putExtra(LOAD_URL, Constants.WEB_VIEW_URL);
                intent.putExtra(IS_SIGNUP, false);
                intent.putExtra(MOBILE_NUMBER, mobileNumber);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the list reference without comparing old and new items, so notifyDataSetChanged
     * rebinds every visible row.
     */
    public void refreshList(ArrayList<VerifiedVUAmodel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvStatus, tvTimeStamp, viewData;
        ImageView ivBankName;
        RelativeLayout relativeLayout, cardActionsLayout;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvTimeStamp = itemView.findViewById(R.id.tv_time_stamp);
            relativeLayout = itemView.findViewById(R.id.relative);
            ivBankName = itemView.findViewById(R.id.iv_bank);
            viewData = itemView.findViewById(R.id.view_data);
            cardActionsLayout = itemView.findViewById(R.id.card_actions_layout);

        }
    }
}

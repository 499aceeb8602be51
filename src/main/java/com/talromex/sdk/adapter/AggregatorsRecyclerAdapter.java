/*
 * Shows a list of aggregator models, each row with a logo, a side divider and a bottom line, and
 * hands the tapped model to SelectAggregatorActivity.openPopup. onBindViewHolder picks the image
 * loader from the logo's extension: SVG URLs go through the injected request builder with source
 * disk caching, and other URLs go through Glide directly. The adapter keeps the caller's list by
 * reference, so the caller must call a notify method after changing that list. On a tap, a handle
 * is chosen from tokens in the model's id and stored on the model before the popup opens.
 */
package com.talromex.sdk.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talromex.sdk.R;
import com.talromex.sdk.activity.SelectAggregatorActivity;
import com.talromex.sdk.model.AggregatorsModel;
import com.talromex.sdk.utils.CommonUtills;
import com.talromex.sdk.utils.Constants;

import java.util.ArrayList;

public class AggregatorsRecyclerAdapter extends RecyclerView.Adapter<AggregatorsRecyclerAdapter.MyViewHolder> {
    private final Context context;
    private final ArrayList<AggregatorsModel> list;
    private final SelectAggregatorActivity selectAggregatorActivity;
    /**
     * Used only for logos whose extension is SVG, so the caller must have set it up to decode that
     * format.
     */
    private final GenericRequestBuilder requestBuilder;

    /**
     * Compared to the value that CommonUtills.getImageExtension returns for the logo URL.
     */
    public static final String SVG = "svg";
    /**
     * Matched with contains, not equals, so an id only has to include one of these tokens.
     */
    public static final String ONEMONEY = "onemoney";
    public static final String AUJAS_AA_113 = "aujas_aa_113";
    public static final String ALT_AUJAS_AA_113 = "alt_aujas_aa_113";


    public AggregatorsRecyclerAdapter(Context context, ArrayList<AggregatorsModel> list, SelectAggregatorActivity selectAggregatorActivity, GenericRequestBuilder requestBuilder) {
        this.context = context;
        this.list = list;
        this.selectAggregatorActivity = selectAggregatorActivity;
        this.requestBuilder = requestBuilder;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.layout_aggregator_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        AggregatorsModel dataModel = list.get(position);

        // An empty logo URL loads nothing and clears the image from the holder's previous binding.
        if (!dataModel.getLogoUrl().isEmpty()) {
            String svgUrl = dataModel.getLogoUrl();
            // ext.equals needs getImageExtension to return a non-null value.
            final String ext = CommonUtills.getImageExtension(svgUrl);

            if (ext.equals(SVG)) {
                Uri uri = Uri.parse(svgUrl);
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(uri).into(holder.aggregatorLogo);
            } else {
                Glide.with(context).load(svgUrl).into(holder.aggregatorLogo);
            }
        } else {
            Glide.clear(holder.aggregatorLogo);
        }
        // With five items, positions 0, 2 and 4 get right_line_bg. A list with a single item gets
        // no background at all. The else branch clears any background left over from the row's
        // earlier use.
        if (position % 2 == 0 && getItemCount() > 1) {
            holder.aggregatorItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.right_line_bg));
        } else {
            holder.aggregatorItem.setBackgroundDrawable(null);
        }
        // With six items, positions 4 and 5 hide the bottom line, so the final pair has none. With
        // five items, only position 4 hides it.
        if (getItemCount() % 2 == 0) {
            if (position == (getItemCount() - 1) || position == (getItemCount() - 2)) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (position == (getItemCount() - 1)) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }

        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so a tap always acts on the model at the current position.
        holder.aggregatorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and the first match wins, so the alternate id, which
                // also contains the base token, is checked first; the handle is set on the shared
                // model before the popup opens.
                if (dataModel.getAaId().contains(ONEMONEY)) {
                    dataModel.setAaHandle(Constants.ONEMONEY_HANDLE);
                } else if (dataModel.getAaId().contains(ALT_AUJAS_AA_113)) {
                    dataModel.setAaHandle("@altaujas113");
                } else if (dataModel.getAaId().contains(AUJAS_AA_113)) {
                    dataModel.setAaHandle("@aujas113");
                }
                // When no token matches, the model is passed on with the handle it already had.
                selectAggregatorActivity.openPopup(dataModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the three views once, when the row is inflated, so that binds don't search the
     * layout each time.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout aggregatorItem;
        ImageView aggregatorLogo;
        View bottomLine;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            aggregatorItem = itemView.findViewById(R.id.aggregator_item);
            aggregatorLogo = itemView.findViewById(R.id.aggregator_logo_image);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }
}

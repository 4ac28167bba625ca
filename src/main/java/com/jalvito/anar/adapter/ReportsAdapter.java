/*
 * Shows each ModelReport as a card with its code, product name, date, seller mobile and status,
 * and uses the status to switch the rating view and the status colour. Tapping the rating view
 * passes the row position to the onClickMenuItem callback. Tapping the call icon dials the
 * seller's mobile with ACTION_CALL. On API 23 and up it first calls checkPermissions, which asks
 * the hosting Activity for CALL_PHONE when it is missing. The list is held by reference, so
 * getItemCount and every bind read it live.
 */
package com.jalvito.anar.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvito.anar.R;
import com.jalvito.anar.models.ModelReport;
import com.jalvito.anar.utils.BasicHelper;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportsAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<ModelReport> data;
    onClickMenuItem click;
    /**
     * Callbacks receive the adapter position captured when the row was bound, not a position
     * looked up again at tap time.
     */
    public interface onClickMenuItem {
        void onClick(int pos);
        void onClickRatting(int pos);
    }
    public ReportsAdapter(Context context, ArrayList<ModelReport> data, onClickMenuItem click) {
        this.context = context;
        // Only the reference is stored. Later additions or removals by the caller show up here
        // once the caller notifies the adapter.
        this.data = data;
        this.click = click;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View v = LayoutInflater.from(context).inflate(R.layout.code_adapter, parent, false);
        return new GalleryItemHolder(v);
    }

    /**
     * Placing a call needs only CALL_PHONE.
     */
    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE,
    };
    /**
     * Request code passed to requestPermissions, so the Activity's permission-result callback can
     * match this request.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        GalleryItemHolder subjectHolder = (GalleryItemHolder) vh;

        // Sizing runs on every bind, so a recycled holder always gets the same card and icon
        // geometry whatever row it showed before.
        new SizeUtil(context).setLinearLayout(subjectHolder.mainCard, 1040, 240, 20, 20, 20, 0, Gravity.CENTER);
        new SizeUtil(context).setLinearLayout(subjectHolder.callButton, 50, 50, 0, 20, 20, 0, Gravity.CENTER);

        subjectHolder.navigationTitle.setText(data.get(position).getCode());
        subjectHolder.sellerName.setText(data.get(position).getProduct_name());

        subjectHolder.dateTv.setText(data.get(position).getTodaydate());
        subjectHolder.sellerMobileTv.setText(data.get(position).getSeller_mobile());
        subjectHolder.statusTv.setText(data.get(position).getStatus());
        System.out.println("VERIFY :  " + data.get(position).getStatus());

        // Status must be non-null, and the match is exact and case-sensitive. Each branch sets
        // both the rating visibility and the text colour, so a recycled holder never keeps the
        // previous row's state.
        if(data.get(position).getStatus().equals("Unverified")){
            subjectHolder.rattingTv.setVisibility(View.GONE);
            subjectHolder.statusTv.setTextColor(context.getResources().getColor(R.color.themeColorDark));
            }else{
            subjectHolder.statusTv.setTextColor(context.getResources().getColor(R.color.whstapp_bg));
            subjectHolder.rattingTv.setVisibility(View.VISIBLE);
        }

        subjectHolder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        subjectHolder.rattingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, not one read again when the tap
                // happens.
                click.onClickRatting(position);
            }
        });


        subjectHolder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty mobile number shows a toast instead of trying to dial.
                if(data.get(position).getSeller_mobile() != null && ! data.get(position).getSeller_mobile().equals("")) {

                    // Runtime permission checks only exist from API 23. Below that the permission
                    // is granted at install time, so the else branch dials directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When the permission is missing, checkPermissions starts a request and
                        // returns false. That tap places no call, and the user must tap again
                        // after granting.
                        if (checkPermissions()) {
                            // Any exception from building or starting the call intent is printed
                            // and swallowed, so a failed call leaves the list unchanged.
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                // The raw mobile string is appended to "tel:" without any
                                // reformatting.
                                intent.setData(Uri.parse("tel:" + data.get(position).getSeller_mobile()));
                                context.startActivity(intent);
                            } catch (Exception e) {
                                System.out.println("CALL : " + e.getMessage());
                            }
                        }
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + data.get(position).getSeller_mobile()));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            System.out.println("CALL : " + e.getMessage());
                        }
                    }
                }else{
                    new BasicHelper().Show_Toast(context, subjectHolder.callButton, "Data not available.!");
                }
            }
        });
    }
    /**
     * Collects every entry of permissions that is not granted. If any remain, it requests all of
     * them in one call with MULTIPLE_PERMISSIONS and returns false. It returns true only when
     * every permission is already granted. The cast means the context must be an Activity whenever
     * a request is needed.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(context, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the card's child views once per inflated layout, so binds only set values.
     */
    public class GalleryItemHolder extends RecyclerView.ViewHolder {

        TextView navigationTitle, sellerName, rattingTv, statusTv, dateTv, sellerMobileTv;
        ImageView callButton;
        CardView mainCard;
        public GalleryItemHolder(@NonNull View itemView) {
            super(itemView);
            mainCard = itemView.findViewById(R.id.mainCard);
            navigationTitle = itemView.findViewById(R.id.navigationTitle);
            sellerName = itemView.findViewById(R.id.sellerName);
            statusTv = itemView.findViewById(R.id.statusTv);
            rattingTv = itemView.findViewById(R.id.rattingTv);
            dateTv = itemView.findViewById(R.id.dateTv);
            sellerMobileTv = itemView.findViewById(R.id.sellerMobileTv);

            callButton = itemView.findViewById(R.id.callButton);

        }
    }
}

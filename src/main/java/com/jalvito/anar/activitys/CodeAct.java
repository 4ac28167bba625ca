/*
 * Lists the current user's reports fetched from the getReports service and lets the user rate a
 * listed product. bindObjects reads the stored user ID and creates both Retrofit services;
 * bindMethod then attaches a single-column RecyclerView whose adapter is built from the
 * modelReports list, and starts the first load. loadGenratedCode appends the returned ModelReport
 * items to that list and notifies the adapter, switching between loading bar, retry layout and
 * empty text as the call ends. A rating tap opens a dialog whose submit button calls sentRatting
 * with the row's product and seller IDs and the chosen star value.
 */
package com.jalvito.anar.activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalvito.anar.BaseAct;
import com.jalvito.anar.R;
import com.jalvito.anar.adapter.ReportsAdapter;
import com.jalvito.anar.api.getReports;
import com.jalvito.anar.api.sentRate;
import com.jalvito.anar.models.ModelReport;
import com.jalvito.anar.utils.BasicHelper;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CodeAct extends BaseAct {

    SizeUtil mSizeUtil;
    Context mContext;
    ImageView backButton;
    TextView titleTv, emptyTv;
    ArrayList<String> duplicate;
    ProgressBar loadingBarCode;
    RecyclerView codeRecyclerView;
    LinearLayout retryLayoutcode, titleBarLayout;
    String userID;
    String choice;
    getReports api;
    sentRate apirate;
    /**
     * List handed to ReportsAdapter; loadGenratedCode appends to it and the rating handler reads
     * from it by adapter position.
     */
    ArrayList<ModelReport> modelReports;
    ReportsAdapter mReportsAdapter;
    /**
     * Progress dialog for a rating request, created in the rating button's click handler and
     * dismissed in both callbacks of sentRatting.
     */
    private ProgressDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindObjects(Context mContext) {
        // Read once here with double quotes stripped, so every list load, including retries, uses
        // the ID saved when the screen opened.
        userID = new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", "");
        this.mContext = mContext;
        duplicate = new ArrayList<>();
        modelReports = new ArrayList<ModelReport>();
        mSizeUtil = new SizeUtil(mContext);
        api = ServiceGenerator.createService(getReports.class);
        apirate = ServiceGenerator.createService(sentRate.class);
    }

    @Override
    public void bindViews() {
        titleBarLayout = findViewById(R.id.titleBarLayout);
        backButton = findViewById(R.id.backButton);
        titleTv = findViewById(R.id.titleTv);
        loadingBarCode = findViewById(R.id.loadingBarCode);
        codeRecyclerView = findViewById(R.id.codeRecyclerView);
        retryLayoutcode = findViewById(R.id.retryLayoutcode);
        emptyTv = findViewById(R.id.emptyTv);
    }

    @Override
    public void bindPixel() {
        mSizeUtil.setLinearLayoutMatchWidth(titleBarLayout, 160, 0, 0, 0, 0, 0);
        mSizeUtil.setLinearLayout(backButton, 90, 90, 0, 30, 30, 0, Gravity.CENTER);
    }

    @Override
    public void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        retryLayoutcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole load; the retry layout is only shown after a failed call
                // or a non-success status.
                loadGenratedCode();
            }
        });
    }

    @Override
    public void bindMethod() {
        // A grid with span count 1 lays rows out as a single vertical column.
        codeRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        mReportsAdapter = new ReportsAdapter(mContext, modelReports, new ReportsAdapter.onClickMenuItem() {
            @Override
            public void onClickRatting(int position) {
                // A fresh dialog is built on every rating tap, so its rating bar always starts at
                // zero rather than at an earlier choice.
                final Dialog rankDialog = new Dialog(mContext, R.style.FullHeightDialog);
                rankDialog.setContentView(R.layout.ratting_layout);
                rankDialog.setCancelable(true);
                RatingBar ratingBar = rankDialog.findViewById(R.id.dialog_ratingbar);
                ratingBar.setRating(0);
                TextView text = rankDialog.findViewById(R.id.rank_dialog_text1);
                text.setText(modelReports.get(position).getProduct_name());

                Button updateButton = rankDialog.findViewById(R.id.rank_dialog_button);
                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress dialog is assigned before sentRatting runs, because its
                        // callbacks call isShowing on dialog1.
                        dialog1 = new ProgressDialog(mContext);
                        dialog1.setMessage("Rating! please wait...");
                        dialog1.setCancelable(false);
                        dialog1.show();
                        rankDialog.dismiss();
                        // The row is looked up again by position at click time; the rating float
                        // is turned into text by string concatenation, so three and a half stars
                        // is sent as 3.5 and three stars as 3.0.
                        sentRatting(new PrefHelper(mContext).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", ""), modelReports.get(position).getProduct_id(), modelReports.get(position).getSeller_id(), "" + ratingBar.getRating());
                    }
                });
                rankDialog.show();
            }

            @Override
            public void onClick(int position) {
            }
        });
        codeRecyclerView.setAdapter(mReportsAdapter);
        // Called after the adapter is attached so that notifyDataSetChanged in the callback
        // updates a RecyclerView that already shows modelReports.
        loadGenratedCode();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_code;
    }

    private void sentRatting(String user_id, String product_id, String seller_id, String s) {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", user_id);
        map.put("product_id", product_id);
        map.put("seller_id", seller_id);
        map.put("rating", s);

        // The four values go out as one flat JSON object of strings, for example
        // {"user_id":"42","product_id":"7","seller_id":"3","rating":"4.0"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
        System.out.println("VERIFY :  " + new JSONObject(map));
        Call<JsonObject> call2 = apirate.verify(body);
        call2.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (dialog1.isShowing())
                    dialog1.dismiss();
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    System.out.println("VERIFY :  " + response.body());
                    System.out.println("VERIFY :  " + response.message());

                    // The result element's toString keeps quotes for a JSON string, so they are
                    // stripped before parsing; "300" in quotes becomes 300.
                    int code = Integer.parseInt(body.get("result").toString().replaceAll("\"", ""));
                    String descp = body.get("message").toString().replaceAll("\"", "");
                    // Only 300 shows the thank-you toast; any other code, like an unsuccessful
                    // HTTP status, just closes the dialog.
                    if (code == 300) {
                        new BasicHelper().Show_Toast(mContext, backButton,
                                "Thank you for rating us.!");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure the dialog closes and the error is only logged.
                if (dialog1.isShowing())
                    dialog1.dismiss();
                System.out.println("VERIFY : 1**error**1 : " + t.getMessage());
            }
        });
    }

    private void loadGenratedCode() {
        retryLayoutcode.setVisibility(View.GONE);
        // The retry layout is hidden and the loading bar shown before the call, and the callbacks
        // reverse this when the request ends.
        loadingBarCode.setVisibility(View.VISIBLE);
        duplicate.clear();
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", userID);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
        System.out.println("MAIN DEAL : " + new JSONObject(map));
        Call<List<ModelReport>> call2 = api.getReports(body);
        call2.enqueue(new Callback<List<ModelReport>>() {
            @Override
            public void onResponse(Call<List<ModelReport>> call, Response<List<ModelReport>> response) {
                loadingBarCode.setVisibility(View.GONE);
                retryLayoutcode.setVisibility(response.isSuccessful() ? View.GONE : View.VISIBLE);
                System.out.println("MAIN DEAL : " + response.isSuccessful());
                if (response.isSuccessful()) {
                    if (response.body().size() > 0) {
                        System.out.println("MAIN DEAL : **/** " + userID);
                        System.out.println("MAIN DEAL : **/** " + response.body().size());
                        System.out.println("MAIN DEAL : **/** " + response.toString());
                        // Rows are appended, not replaced; modelReports is not cleared here, so
                        // the list holds every batch loaded so far.
                        for (int i = 0; i < response.body().size(); i++) {
                            System.out.println("MAIN DEAL : **/** " + response.body().get(i).getTodaydate());
                            modelReports.add(response.body().get(i));
                        }
                        System.out.println("MAIN DEAL : " + modelReports.size());
                        mReportsAdapter.notifyDataSetChanged();
                    } else {
                        // An empty list shows emptyTv. A non-success HTTP status shows the retry
                        // layout instead.
                        emptyTv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ModelReport>> call, Throwable t) {
                loadingBarCode.setVisibility(View.GONE);
                // A failed call, like an error status, brings back the retry layout, and tapping
                // it repeats the request.
                retryLayoutcode.setVisibility(View.VISIBLE);
                System.out.println("MAIN DEAL : " + t.getMessage());
            }
        });
    }
}

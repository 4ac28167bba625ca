/*
 * Shows a paged, single-column list of notifications and opens a product's detail screen when one
 * is tapped. The first page is fetched with index 0; when the adapter asks for more, the position
 * of the last loaded item is sent, and a "load" placeholder row stands in while that request runs.
 * Every page is filtered against the ids already shown, and the combined list is what the adapter
 * displays. A tap sends the product id to a second endpoint, blocks the screen with a progress
 * dialog until it answers, and starts ProductDetailsAct with the first product returned.
 */
package com.jalvito.anar.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvito.anar.BaseFrag;
import com.jalvito.anar.R;
import com.jalvito.anar.activitys.ProductDetailsAct;
import com.jalvito.anar.adapter.NotificationWithPagination;
import com.jalvito.anar.api.NotificationApi;
import com.jalvito.anar.api.getSelectedProduct;
import com.jalvito.anar.api.onProductClick;
import com.jalvito.anar.models.NewProductPojo;
import com.jalvito.anar.notifications.NotificationVO;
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

public class FragNotification extends BaseFrag {

    RecyclerView notificationListView;
    ProgressBar loadingBar;
    TextView emptyLogo;
    Context mContext;
    NotificationApi api;
    ArrayList<NotificationVO> notificationList;
    /**
     * Notification ids already added to notificationList; each incoming item is checked here by a
     * linear search, so an id seen on an earlier page is never added twice.
     */
    ArrayList<String> duplicate;

    /**
     * Filled by getProduct from the details response; emptied at the start of each tap so get(0)
     * always belongs to the latest request.
     */
    ArrayList<NewProductPojo> selectedProduct;
    NotificationWithPagination mNotificationWithPagination;
    SizeUtil mSizeUtil;
    private ProgressDialog placingDialog;
    getSelectedProduct apigetSelectedProduct;

    @Override
    public int getLayoutResourceId() {
        return R.layout.frag_notification;
    }


    @Override
    public void bindObjects(Context mContext) {
        this.mContext = mContext;
        mSizeUtil = new SizeUtil(mContext);
        selectedProduct = new ArrayList<>();

        apigetSelectedProduct = ServiceGenerator.createService(getSelectedProduct.class);

        duplicate = new ArrayList<String>();
        notificationList = new ArrayList<NotificationVO>();

        api = ServiceGenerator.createService(NotificationApi.class);

    }

    @Override
    public void bindViews(View mView) {
        notificationListView = mView.findViewById(R.id.notificationListView);
        loadingBar = mView.findViewById(R.id.loadingBar);
        emptyLogo = mView.findViewById(R.id.emptyLogo);

    }

    /**
     * Uses the context, list and API set in bindObjects and the views found in bindViews, so both
     * must have run before this method.
     */
    @Override
    public void bindMethod() {
        notificationListView.setLayoutManager(new GridLayoutManager(mContext, 1));
        // The adapter is given notificationList, and the click position indexes that same list to
        // look up the product id.
        mNotificationWithPagination = new NotificationWithPagination(mContext, notificationList, new onProductClick() {
            @Override
            public void click(int position) {
                getProduct(notificationList.get(position).getProduct_id());
            }
        });
        mNotificationWithPagination.setLoadMoreListener(new NotificationWithPagination.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // load the next page outside the current RecyclerView layout pass
                notificationListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Computed before loadMore appends its placeholder, so it is the position
                        // of the last real item: with 10 notifications loaded, index is 9.
                        int index = notificationList.size() - 1;
                        loadMore(index);
                    }
                });
            }
        });
        notificationListView.setHasFixedSize(true);
        notificationListView.setAdapter(mNotificationWithPagination);

        // The first page always starts at index 0.
        load(0);
    }

    @Override
    public void bindListener() {


    }

    @Override
    public void bindPixel() {
    }

    private void load(int index) {
        api.getMovies(index).enqueue(new Callback<List<NotificationVO>>() {
            @Override
            public void onResponse(Call<List<NotificationVO>> call, Response<List<NotificationVO>> response) {
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Items keep the server's order; a duplicate is skipped without changing the
                    // order of the others.
                    for (int i = 0; i < response.body().size(); i++) {
                        if (!duplicate.contains(response.body().get(i).getNoti_id())) {
                            duplicate.add(response.body().get(i).getNoti_id());
                            notificationList.add(response.body().get(i));
                        }
                    }

                    mNotificationWithPagination.notifyDataChanged();
                }

                // Runs even when the response was not successful: with nothing loaded, 0 < 9 turns
                // paging off, and so does a first page of 8 or fewer new items.
                if (notificationList.size() < 9) {
                    mNotificationWithPagination.setMoreDataAvailable(false);
                }

            }

            @Override
            public void onFailure(Call<List<NotificationVO>> call, Throwable t) {
                loadingBar.setVisibility(View.GONE);
                System.out.println("ERROR >>>> " + t.getMessage());
                loadingBar.setVisibility(View.GONE);
                // The message depends on connectivity at the moment of failure, not on the kind of
                // error in t.
                if (isNetworkAvailable()) {
                    emptyLogo.setText("No new notification found!");
                } else {
                    emptyLogo.setText("You are offline, please try again letter");
                }
                emptyLogo.setVisibility(View.VISIBLE);


                System.out.println("ERROR >>>> " + t.getMessage());

            }
        });
    }

    private void loadMore(int index) {
        // add a placeholder item, so the adapter shows a progress bar at the bottom
        notificationList.add(new NotificationVO("load"));

        // Only the new last row is announced, so the adapter inserts the placeholder without
        // rebinding the rows above it.
        mNotificationWithPagination.notifyItemInserted(notificationList.size() - 1);

        // Every request is paired with exactly one placeholder, which either callback removes.
        api.getMovies(index).enqueue(new Callback<List<NotificationVO>>() {
            @Override
            public void onResponse(Call<List<NotificationVO>> call, Response<List<NotificationVO>> response) {
                loadingBar.setVisibility(View.GONE);
                emptyLogo.setVisibility(View.GONE);
                // remove the placeholder item, so the progress bar at the bottom goes away
                notificationList.remove(notificationList.size() - 1);
                if (response.isSuccessful()) {
                    List<NotificationVO> result = response.body();
                    // An empty page is what ends paging; a page made up only of duplicates adds
                    // nothing but leaves paging on.
                    if (result.size() > 0) {
                        for (int i = 0; i < result.size(); i++) {
                            if (!duplicate.contains(result.get(i).getNoti_id())) {
                                duplicate.add(result.get(i).getNoti_id());
                                notificationList.add(result.get(i));
                            }
                        }
                    } else {
                        mNotificationWithPagination.setMoreDataAvailable(false);
                        //telling adapter to stop calling load more as no more server data available
                        Toast.makeText(mContext, "No More Data Available", Toast.LENGTH_LONG).show();
                    }

                }

                // Called on every response, including unsuccessful ones, so the row for the
                // removed placeholder goes away either way.
                mNotificationWithPagination.notifyDataChanged();
            }

            @Override
            public void onFailure(Call<List<NotificationVO>> call, Throwable t) {
                loadingBar.setVisibility(View.GONE);
                System.out.println("ERROR >>>> " + t.getMessage());
                loadingBar.setVisibility(View.GONE);
                if (isNetworkAvailable()) {
                    emptyLogo.setText("No new notification found!");
                } else {
                    emptyLogo.setText("You are offline, please try again letter");
                }
                emptyLogo.setVisibility(View.VISIBLE);
                // Removes the last item, which is the placeholder added before this request as
                // long as nothing else was appended in the meantime.
                notificationList.remove(notificationList.size() - 1);
                mNotificationWithPagination.notifyDataChanged();

                System.out.println("ERROR >>>> " + t.getMessage());

            }
        });
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network, as well as when one exists but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void getProduct(String pro_id) {
        // Clearing first keeps products from an earlier tap out of this result.
        selectedProduct.clear();
        placingDialog = new ProgressDialog(mContext);
        placingDialog.setMessage("Getting details, please wait.");
        placingDialog.show();
        // Back presses cannot close the dialog; only the response or failure callback dismisses
        // it.
        placingDialog.setCancelable(false);

        // For a product id of 42, the body sent is {"pro_id":"42"}.
        Map<String, Object> postParam = new ArrayMap<>();
        postParam.put("pro_id", pro_id);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(postParam).toString());

        System.out.println("SELECTED PRO : response : " + new JSONObject(postParam).toString());

        apigetSelectedProduct.getMovies(requestBody)
                .enqueue(new Callback<List<NewProductPojo>>() {
                    @Override
                    public void onResponse(Call<List<NewProductPojo>> call, Response<List<NewProductPojo>> response) {

                        // Checked so that dismiss is called only while the dialog is still on
                        // screen.
                        if (placingDialog.isShowing()) {
                            placingDialog.dismiss();
                        }
                        if (response.isSuccessful()) {

                            System.out.println("SELECTED PRO : response : " + String.valueOf(response.body()));
                            for (int i = 0; i < response.body().size(); i++) {
                                selectedProduct.add(response.body().get(i));
                            }

                            // An empty result, or a fragment the user has left meanwhile, opens
                            // nothing. When several products come back, only the first is passed on.
                            if (selectedProduct.size() > 0 && isAdded()) {
                                Intent mIntent = new Intent(mContext, ProductDetailsAct.class);
                                // ProductDetailsAct has to read the product back under the same
                                // "selectedProduct" key.
                                mIntent.putExtra("selectedProduct", selectedProduct.get(0));
                                startActivity(mIntent);
                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<List<NewProductPojo>> call, Throwable t) {
                        if (placingDialog.isShowing()) {
                            placingDialog.dismiss();
                        }
                        // A failed details request only closes the dialog; nothing is shown to the
                        // user and no screen opens.
                        System.out.println("SELECTED PRO : response : " + t.getMessage());
                    }
                });

    }
}

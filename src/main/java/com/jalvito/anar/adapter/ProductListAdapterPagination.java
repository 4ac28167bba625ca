/*
 * Shows a paginated list of products in a RecyclerView and lets a signed-in user put each product
 * on or take it off a wishlist. Rows whose item type is null or "movie" get a product card, and
 * any other type gets a loading row. Binding the last position asks the OnLoadMoreListener for
 * more data once, and isLoading blocks further requests until notifyDataChanged clears it. Tapping
 * the heart starts Bg, which runs the blocking checkMe off the main thread and then calls addToFav
 * or removeFromFav through Retrofit. placingDialog is the one progress dialog that those steps
 * show and dismiss in turn.
 */
package com.jalvito.anar.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvito.anar.R;
import com.jalvito.anar.activitys.LoginAct;
import com.jalvito.anar.activitys.ProductDetailsAct;
import com.jalvito.anar.api.addToWishList;
import com.jalvito.anar.api.checkWishlist;
import com.jalvito.anar.api.removeToWishList;
import com.jalvito.anar.certy.GlideApp;
import com.jalvito.anar.models.NewProductPojo;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListAdapterPagination extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder to pick
     * the card layout or the loading row layout.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    Context context;
    ArrayList<NewProductPojo> movies;
    /**
     * isLoading stops repeated onLoadMore calls while a page is being fetched.
     * isMoreDataAvailable, set through setMoreDataAvailable, turns paging off once the caller has
     * no more pages.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;
    /**
     * Shared by Bg and the add and remove callbacks. Each step replaces it with a new dialog, and
     * the Retrofit callbacks dismiss whichever dialog is current, so it must exist before addToFav
     * or removeFromFav runs.
     */
    private ProgressDialog placingDialog;
    addToWishList api;
    removeToWishList apiRemove;
    checkWishlist apiCheck;
    onProductClick click;
    /**
     * Written only by the callback in isFavSelected.
     */
    boolean isSelectedFav = false;
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public ProductListAdapterPagination(Context c, ArrayList<NewProductPojo> movies, onProductClick click) {
        context = c;
        this.movies = movies;
        this.click = click;


        // The Retrofit services are built once per adapter and reused for every row's wishlist
        // calls.
        apiRemove = ServiceGenerator.createService(removeToWishList.class);
        api = ServiceGenerator.createService(addToWishList.class);
        apiCheck = ServiceGenerator.createService(checkWishlist.class);





    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MOVIE) {
            return new MovieHolder(inflater.inflate(R.layout.product_list_adapter, parent, false));
        }
        return new LoadHolder(inflater.inflate(R.layout.row_load, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Paging trigger, for example with 10 items: binding position 9 (9 >= 10 - 1) calls
        // onLoadMore once. isLoading stays true until notifyDataChanged, so binding position 9
        // again before then does nothing.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        if (getItemViewType(position) == TYPE_MOVIE) {
            // Card, heart and badge sizes and margins are applied on every bind, so a recycled
            // holder always gets them.
            new SizeUtil(context).setLinearLayout(((MovieHolder) holder).mainCard, 1040, 250, 20, 0, 0, 0, Gravity.CENTER);

            new SizeUtil(context).setLinearLayout(((MovieHolder) holder).wishFav, 70, 70, 0, 30, 30, 0, Gravity.CENTER);
            new SizeUtil(context).setLinearLayout(((MovieHolder) holder).assureIcon, 40, 40, 10, 30, 30, 0, Gravity.CENTER);


            // The badge shows only when this field equals "yes", ignoring case. INVISIBLE rather
            // than GONE keeps its space in the layout.
            if (movies.get(position).getAnar_assured().equalsIgnoreCase("yes")) {
                ((MovieHolder) holder).assureIcon.setVisibility(View.VISIBLE);
            } else {
                ((MovieHolder) holder).assureIcon.setVisibility(View.INVISIBLE);
            }

            ((MovieHolder) holder).navigationTitle.setText(movies.get(position).getPro_title());
            ((MovieHolder) holder).subTitle.setText(movies.get(position).getPro_sub_title());
            ((MovieHolder) holder).navigationTitle.setSelected(true);
            ((MovieHolder) holder).percentText.setMaxLines(1);
            ((MovieHolder) holder).navigationTitle.setMaxLines(1);


            ((MovieHolder) holder).percentText.setText(Html.fromHtml(movies.get(position).getDiscount_line()));
            System.out.println("PRODUCT : " + movies.get(position).getSingleimage());
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.anar_launcher)
                    .error(R.drawable.anar_launcher);


            // Spaces in the image URL become %20 before loading. The launcher drawable is shown
            // while the image loads and when it fails.
            GlideApp.with(context)
                    .applyDefaultRequestOptions(requestOptions)
                    .load(movies.get(position).getSingleimage().replaceAll(" ", "%20"))
                    .into(((MovieHolder) holder).navigationThumb);

            ((MovieHolder) holder).mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, ProductDetailsAct.class);
                    // The whole product item goes into the "selectedProduct" extra, so
                    // NewProductPojo has to be a type an Intent extra accepts.
                    i.putExtra("selectedProduct", movies.get(position));
                    context.startActivity(i);
                }
            });

            // Runs on every bind, even with an empty user id. A "300" result shows like_pre and
            // "200" the empty like; an answer for a product the row no longer shows is dropped.
            ((MovieHolder) holder).wishFav.setTag(movies.get(position).getPro_id());
            // Double quotes are stripped from the stored user id before it is sent, the same way
            // as at every other place in this adapter.
            isFav(new PrefHelper(context).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", ""), movies.get(position).getPro_id(), ((MovieHolder) holder).wishFav);

            ((MovieHolder) holder).wishFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // With no saved user id (empty after stripping quotes), the tap opens LoginAct
                    // and no wishlist request is sent.
                    if (new PrefHelper(context).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", "").equals("")) {
                        context.startActivity(new Intent(context, LoginAct.class));
                    } else {

                        // Bg is given the position captured when this row was bound, together with
                        // this row's heart view, which it updates when the server answers.
                        new Bg(position, ((MovieHolder) holder).wishFav).execute();


                        // Diagnostic print only. isFavSelected returns isSelectedFav as it stands
                        // when called, and the add or remove toggle is handled by Bg.
                        System.out.println("TESTER : " + isFavSelected(new PrefHelper(context).get_STRING(Constant.checkout_user_id, ""), movies.get(position).getPro_id()));
                    }
                }
            });
        }
    }


    /**
     * Posts {"user_id", "product_id"} as JSON to add the product. On a "300" result the heart
     * switches to like_pre, and any other result leaves the icon as it is. Bg must have created
     * placingDialog before this is called.
     */
    private void addToFav(String userId, String product_id, ImageView img) {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", userId);
        params.put("product_id", product_id);

        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());
        System.out.println("WISHLIST :  " + new JSONObject(params));

        api.getStringScalar(requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed on both success and failure, so the non-cancelable dialog from Bg does
                // not stay on screen.
                if (placingDialog.isShowing()) {
                    placingDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    System.out.println("WISHLIST :  " + response.body());
                    System.out.println("WISHLIST :  " + response.message());

                    // toString on a Gson element keeps the JSON quotes, so they are stripped
                    // before the result is compared with "200" or "300". The message keeps its
                    // quotes and is not used further.
                    String result = response.body().get("result").toString().replaceAll("\"", "");
                    String message = response.body().get("message").toString();


                    if (!result.equals("200")) {
                        if (result.equals("300")) {
                            img.setImageResource(R.drawable.like_pre);

                        }
                    }


                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (placingDialog.isShowing()) {
                    placingDialog.dismiss();
                }


                System.out.println("WISHLIST : 1**error**1 : " + t.getMessage());


            }


        });
    }


    /**
     * Mirrors addToFav for removal, but the answer here is a JSON array. A "300" result in an
     * element sets the heart back to like.
     */
    private void removeFromFav(String userId, String product_id, ImageView img) {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", userId);
        params.put("product_id", product_id);

        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());

        apiRemove.getStringScalar(requestBody).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (placingDialog.isShowing()) {
                    placingDialog.dismiss();
                }

                if (response.isSuccessful()) {

                    for (int i = 0; i < response.body().size(); i++) {
                        for (int k = 0; k < response.body().size(); k++) {

                            // The quotes are stripped for the same reason as in addToFav, since
                            // the code compares the bare result code.
                            String result = response.body().get(i).getAsJsonObject().get("result").toString().replaceAll("\"", "");
                            String message = response.body().get(i).getAsJsonObject().get("message").toString();
                            System.out.println("WISHLIST : remove** " + response.body());
                            System.out.println("WISHLIST : remove** " + result);
                            System.out.println("WISHLIST : remove** " + message);

                            if (!result.equals("200")) {
                                if (result.equals("300")) {
                                    img.setImageResource(R.drawable.like);
                                }
                            }
                        }
                    }


                }

            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

                if (placingDialog.isShowing()) {
                    placingDialog.dismiss();
                }


                System.out.println("WISHLIST : remove** 1**error**1 : " + t.getMessage());


            }


        });
    }


    /**
     * Sets a row's heart from the server's check answer without any dialog. A failed request
     * leaves the icon untouched.
     */
    private void isFav(String userId, String product_id, ImageView img) {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", userId);
        params.put("product_id", product_id);

        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());

        apiCheck.getStringScalar(requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                // Holders are recycled, so the answer is applied only while the ImageView's tag
                // still holds this product id.
                if (response.isSuccessful() && product_id.equals(img.getTag())) {

                    System.out.println("WISHLIST :  " + response.body());
                    System.out.println("WISHLIST :  " + response.message());

                    String result = response.body().get("result").toString().replaceAll("\"", "");
                    String message = response.body().get("message").toString();


                    if (!result.equals("200")) {
                        if (result.equals("300")) {
                            img.setImageResource(R.drawable.like_pre);

                        }
                    } else {
                        img.setImageResource(R.drawable.like);
                    }


                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {




                System.out.println("WISHLIST : 1**error**1 : " + t.getMessage());


            }


        });
    }


    /**
     * Decides between add and remove when the heart is tapped. onPreExecute shows a non-cancelable
     * "checking" dialog, doInBackground runs checkMe, and onPostExecute swaps in a second dialog
     * and starts the matching async call, whose callback dismisses that dialog.
     */
    class Bg extends AsyncTask<Void, Void, Void> {

        /**
         * Result of checkMe, written on the background thread and read in onPostExecute.
         */
        boolean isAvail = false;
        int position;
        ImageView wishFav;

        public Bg(int position, ImageView wishFav) {
            this.position = position;
            this.wishFav = wishFav;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            placingDialog = new ProgressDialog(context);
            placingDialog.setMessage("checking, please wait.");
            placingDialog.show();
            placingDialog.setCancelable(false);


        }

        @Override
        protected Void doInBackground(Void... voids) {
            // checkMe calls OkHttp's execute, which blocks, so it has to run here and not on the
            // main thread.
            isAvail = checkMe(new PrefHelper(context).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", ""), movies.get(position).getPro_id());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (placingDialog.isShowing()) {
                placingDialog.dismiss();
            }

            // If the product is already listed it is removed. If it is not listed, or the check
            // failed, it is added.
            if (isAvail) {
                placingDialog = new ProgressDialog(context);
                placingDialog.setMessage("removing from wishlist, please wait.");
                placingDialog.show();
                placingDialog.setCancelable(false);

                removeFromFav(new PrefHelper(context).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", ""), movies.get(position).getPro_id(),
                        wishFav);

            } else {
                placingDialog = new ProgressDialog(context);
                placingDialog.setMessage("Adding to wishlist, please wait.");
                placingDialog.show();
                placingDialog.setCancelable(false);

                addToFav(new PrefHelper(context).get_STRING(Constant.checkout_user_id, "").replaceAll("\"", ""), movies.get(position).getPro_id(),
                        wishFav);
            }
            System.out.println("WISHLIST : **BG**" + isAvail);


        }
    }

    // Blocking check, run off the main thread: true when the product is already in the wishlist
    boolean checkMe(String user_id, String product_id) {
        System.out.println("TESTER : ** " + user_id);
        System.out.println("TESTER : ** " + product_id);
        // Builds a new OkHttpClient for each call and posts the same JSON body as the Retrofit
        // calls, but sends it synchronously.
        OkHttpClient okHttpClient = new OkHttpClient();
        okhttp3.Response response;
        JSONObject jsonObject1;
        String jsonString;
        boolean listed = false;
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", user_id);
        params.put("product_id", product_id);

        RequestBody requestbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());
        // The check goes through OkHttp directly and not through the apiCheck service, so that it
        // can return a value to Bg.
        final Request request = new Request.Builder().url("https://www.wishlist-api.example/goadmin/Wishlist/listcheck").post(requestbody).build();
        try {
            response = okHttpClient.newCall(request).execute();
            jsonString = response.body().string();

            jsonObject1 = new JSONObject(jsonString);


            System.out.println("TESTER : ** " + jsonObject1.toString());

            System.out.println("TESTER : ** " + jsonObject1.getString("result"));
            System.out.println("TESTER : ** " + jsonObject1.getString("message"));
            // Any result other than "200" counts as listed, so "300" gives true and "200" gives
            // false. Network errors, a non-JSON body or a missing "result" land in the catch and
            // leave listed false, which sends Bg down the add path.
            listed = jsonObject1.getString("result").equals("200") ? false : true;


        } catch (Exception e) {
            System.out.println("TESTER : " + e.getMessage());
            e.printStackTrace();
        }

        return listed;
    }


    /**
     * Posts the same check as isFav and sets isSelectedFav in its callback ("300" gives true,
     * "200" gives false). It returns the field's value at the moment of the call.
     */
    private boolean isFavSelected(String userId, String product_id) {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", userId);
        params.put("product_id", product_id);

        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());

        apiCheck.getStringScalar(requestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                if (response.isSuccessful()) {

                    System.out.println("WISHLIST : @@@@CHECK@@@ " + response.body());
                    System.out.println("WISHLIST : @@@@CHECK@@@ " + response.message());

                    String result = response.body().get("result").toString().replaceAll("\"", "");
                    String message = response.body().get("message").toString();


                    if (!result.equals("200")) {
                        if (result.equals("300")) {
                            isSelectedFav = true;

                        }
                    } else {

                        isSelectedFav = false;

                    }


                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {




                System.out.println("WISHLIST : @@@@CHECK@@@ 1**error**1 : " + t.getMessage());


            }


        });


        return isSelectedFav;
    }


    /**
     * Views are looked up once per holder and reused across binds.
     */
    static class MovieHolder extends RecyclerView.ViewHolder {
        LinearLayout mainCard;
        TextView subTitle;
        TextView navigationTitle;
        ImageView navigationThumb;
        LinearLayout titleLayout;
        LinearLayout percentLayout;
        TextView percentText;
        ImageView wishFav, assureIcon;
        RelativeLayout imageLayout;

        public MovieHolder(View itemView) {
            super(itemView);

            mainCard = itemView.findViewById(R.id.mainCard);
            subTitle = itemView.findViewById(R.id.subTitle);
            navigationTitle = itemView.findViewById(R.id.navigationTitle);
            navigationThumb = itemView.findViewById(R.id.navigationThumb);
            titleLayout = itemView.findViewById(R.id.titleLayout);
            percentLayout = itemView.findViewById(R.id.percentLayout);
            percentText = itemView.findViewById(R.id.percentText);
            wishFav = itemView.findViewById(R.id.wishFav);
            assureIcon = itemView.findViewById(R.id.assureIcon);
            imageLayout = itemView.findViewById(R.id.imageLayout);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null type counts as a product row, so a list without type values shows only cards.
        if (movies.get(position).type == null)
            return TYPE_MOVIE;
        if (movies.get(position).type.equals("movie"))
            return TYPE_MOVIE;

        return TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        // Call this after appending a page. Clearing isLoading after the refresh lets the next
        // bind of the last row ask for another page.
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Replaces the list reference and redraws every row. isLoading and isMoreDataAvailable keep
     * their current values.
     */
    public void updateList(ArrayList<NewProductPojo> list) {
        movies = list;
        notifyDataSetChanged();
    }



    /**
     * Callback passed to the constructor and stored in click.
     */
    public interface onProductClick {
        public void click(int pos);
    }

}

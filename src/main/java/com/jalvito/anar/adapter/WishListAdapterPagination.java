/*
 * Shows a list of WishListModel entries in a RecyclerView as product cards or loading rows, chosen
 * by each entry's type string. When the last position is bound, the adapter calls the load-more
 * listener once and sets isLoading. notifyDataChanged refreshes the view after the caller grows
 * the shared list and clears that flag. setMoreDataAvailable(false) ends paging. A tap on a card
 * reports its position through onProductClick, and the constructor builds three wishlist service
 * clients through ServiceGenerator.
 */
package com.jalvito.anar.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.jalvito.anar.R;
import com.jalvito.anar.api.addToWishList;
import com.jalvito.anar.api.checkWishlist;
import com.jalvito.anar.api.removeToWishList;
import com.jalvito.anar.certy.GlideApp;
import com.jalvito.anar.models.WishListModel;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;

public class WishListAdapterPagination extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Kept by reference, so changes the caller makes to this list show after notifyDataChanged.
     */
    ArrayList<WishListModel> movies;
    onProductClick click;
    removeToWishList apiRemove;
    addToWishList api;
    checkWishlist apiCheck;
    private ProgressDialog placingDialog;
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    /**
     * isLoading prevents a second onLoadMore while one page is pending, and isMoreDataAvailable
     * turns paging off once it is false.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    WishListAdapterPagination.OnLoadMoreListener loadMoreListener;


    /**
     * Receives the adapter position of the tapped wishlist card.
     */
    public interface onProductClick {
        void click(int pos);
    }

    public WishListAdapterPagination(Context context, ArrayList<WishListModel> movies, onProductClick click) {
        this.context = context;
        this.movies = movies;
        this.click = click;
        // Each adapter instance creates its own remove, add and check service clients here.
        apiRemove = ServiceGenerator.createService(removeToWishList.class);
        api = ServiceGenerator.createService(addToWishList.class);
        apiCheck = ServiceGenerator.createService(checkWishlist.class);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Any view type other than TYPE_MOVIE gets the shared row_load layout.
        if (viewType == TYPE_MOVIE) {
            WishListAdapterPagination.MovieHolder movieHolder = new WishListAdapterPagination.MovieHolder(inflater.inflate(R.layout.wish_list_adapter, viewGroup, false));
            return movieHolder;
        } else {
            WishListAdapterPagination.LoadHolder loadHolder = new WishListAdapterPagination.LoadHolder(inflater.inflate(R.layout.row_load, viewGroup, false));
            return loadHolder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With 8 items, binding position 7 triggers onLoadMore. Setting isLoading before the call
        // keeps rebinds of that row from asking again until notifyDataChanged runs.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Loading rows are left as inflated, and only product rows are filled in.
        if (getItemViewType(position) == TYPE_MOVIE) {
            // SizeUtil sets the card, image and title strip to the same width, with different
            // heights, on each bind.
            new SizeUtil(context).setLinearLayout(((MovieHolder) holder).mainCard, 1040, 470, 20, 0, 0, 0, Gravity.CENTER);
            new SizeUtil(context).setLinearLayout(((MovieHolder) holder).navigationThumb, 1040, 370, 0, 0, 0, 0, Gravity.CENTER);
            new SizeUtil(context).setLinearLayout(((MovieHolder) holder).titleLayout, 1040, 100, 0, 0, 0, 0, Gravity.CENTER);
            ((MovieHolder) holder).navigationTitle.setText(movies.get(position).getProduct_name());
            ((MovieHolder) holder).navigationTitle.setSelected(true);
            // Spaces in the image path become %20 before loading, so "a b.jpg" becomes
            // "a%20b.jpg". The launcher drawable is shown while loading and when loading fails.
            GlideApp.with(context)
                    .applyDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.anar_launcher)
                            .error(R.drawable.anar_launcher)
                    ).load(movies.get(position).getProduct_image().replaceAll(" ", "%20"))
                    .into((((MovieHolder) holder).navigationThumb));

            ((MovieHolder) holder).mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position passed to this bind call.
                    click.click(position);
                }
            });
        }
    }

    boolean isSelectedFav = false;

    @Override
    public int getItemViewType(int position) {
        // A null type or "movie" gives a product card, and any other non-null string gives a
        // loading row.
        if (movies.get(position).type == null) return TYPE_MOVIE;
        if (movies.get(position).type.equals("movie")) {
            return TYPE_MOVIE;
        } else {
            return TYPE_LOAD;
        }
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * Finds the card views once for each inflated row, so binds can reuse them.
     */
    static class MovieHolder extends RecyclerView.ViewHolder {
        TextView navigationTitle;
        ImageView navigationThumb;
        LinearLayout mainCard, titleLayout;

        public MovieHolder(@NonNull View itemView) {
            super(itemView);
            mainCard = itemView.findViewById(R.id.mainCard);
            navigationTitle = itemView.findViewById(R.id.navigationTitle);
            navigationThumb = itemView.findViewById(R.id.navigationThumb);
            titleLayout = itemView.findViewById(R.id.titleLayout);
        }
    }

    /**
     * Wraps the row_load view, which has nothing to bind.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * False keeps onBindViewHolder from ever calling onLoadMore again.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        // Refreshes every row, then clears isLoading so that binding the last row can fetch the
        // next page.
        notifyDataSetChanged();
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * With no listener set, reaching the end of the list starts no request.
     */
    public void setLoadMoreListener(WishListAdapterPagination.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

}

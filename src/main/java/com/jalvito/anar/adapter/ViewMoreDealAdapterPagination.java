/*
 * Shows a list of DealModel entries in a RecyclerView, drawing each entry either as a deal card or
 * as a loading row, chosen by the entry's type string. When the last position is bound, the
 * adapter calls the registered load-more listener once and sets isLoading. That flag stays set
 * until the caller adds the next page to the shared list and calls notifyDataChanged, which
 * refreshes the view and clears it. setMoreDataAvailable(false) stops any further requests, and a
 * tap on a card passes its position to the onProductClick callback.
 */
package com.jalvito.anar.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.jalvito.anar.R;
import com.jalvito.anar.certy.GlideApp;
import com.jalvito.anar.models.DealModel;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;

public class ViewMoreDealAdapterPagination extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Held by reference as passed in, so entries the caller adds to this same list appear after
     * notifyDataChanged; every index used below must be within its size.
     */
    ArrayList<DealModel> movies;
    onProductClick click;
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    private final int limit = 6;
    /**
     * isLoading blocks repeat onLoadMore calls while a page request is pending, and
     * isMoreDataAvailable ends paging for good once it is set false.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    ViewMoreDealAdapterPagination.OnLoadMoreListener loadMoreListener;

    /**
     * Receives the adapter position of the tapped deal card.
     */
    public interface onProductClick {
        void click(int pos);
    }

    public ViewMoreDealAdapterPagination(Context context, ArrayList<DealModel> movies,onProductClick click) {
        this.context = context;
        this.movies = movies;
        this.click = click;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType, so any value other than TYPE_MOVIE inflates the
        // loading row.
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == TYPE_MOVIE) {
            MovieHolder movieHolder = new MovieHolder(inflater.inflate(R.layout.view_more_adapter, viewGroup, false));
            return movieHolder;
        } else {
            LoadHolder loadHolder = new LoadHolder(inflater.inflate(R.layout.row_load, viewGroup, false));
            return loadHolder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Fires when the last index is bound: with 12 items, binding position 11 calls onLoadMore.
        // Because isLoading is set first, rebinding that row asks again only after
        // notifyDataChanged clears the flag.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }


        // Only deal rows are filled in, because loading rows have nothing to bind.
        if (getItemViewType(position) == TYPE_MOVIE) {
            // The card, image area, title strip and badge get their sizes and margins from
            // SizeUtil on each bind.
            new SizeUtil(context).setLinearLayout(((MovieHolder) holder).mainCard, 520, 420, 20, 20, 20, 0, Gravity.CENTER);
            new SizeUtil(context).setLinearLayout(((MovieHolder) holder).imageLayout, 520, 300, 0, 0, 0, 0, Gravity.CENTER);
            new SizeUtil(context).setLinearLayoutMatchWidth(((MovieHolder) holder).titleLayout, 120, 0, 0, 0, 0, 0);
            new SizeUtil(context).setRelative(((MovieHolder) holder).assureIcon, 90, 90, 10, 30, 30, 0, Gravity.CENTER);
            // Glide shows the launcher drawable while the image loads and also when loading fails.
            GlideApp.with(context)
                    .applyDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.anar_launcher)
                            .error(R.drawable.anar_launcher)
                    ).load(movies.get(position).getImage())
                    .into((((MovieHolder) holder).navigationThumb));
            // The badge shows only for "yes" in any letter case; the value must not be null, since
            // equalsIgnoreCase is called on it.
            if (movies.get(position).getAnar_assured().equalsIgnoreCase("yes")) {
                ((MovieHolder) holder).assureIcon.setVisibility(View.VISIBLE);
            } else {
                ((MovieHolder) holder).assureIcon.setVisibility(View.GONE);
            }

            ((MovieHolder) holder).navigationTitle.setText(movies.get(position).getName());
            ((MovieHolder) holder).navigationTitle.setMaxLines(1);
            ((MovieHolder) holder).discountTv.setMaxLines(1);
            ((MovieHolder) holder).discountTv.setText(movies.get(position).getDiscount_line() + " discount");
            ((MovieHolder) holder).discountTv.setText(Html.fromHtml(movies.get(position).getDiscount_line()));
            ((MovieHolder) holder).mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position given to this bind call.
                    click.click(position);
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        System.out.println("LOAD TYPE : "+movies.get(position).type);
        // A null type or "movie" gives a deal card, and any other non-null string gives a loading
        // row.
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
     * Looks up the card's views once for each inflated row, so binds can reuse them without
     * further searches.
     */
    static class MovieHolder extends RecyclerView.ViewHolder {
        TextView navigationTitle, discountTv;
        ImageView navigationThumb, assureIcon;
        LinearLayout mainCard, titleLayout;
        RelativeLayout imageLayout;

        public MovieHolder(@NonNull View itemView) {
            super(itemView);
            mainCard = itemView.findViewById(R.id.mainCard);
            navigationTitle = itemView.findViewById(R.id.navigationTitle);
            navigationThumb = itemView.findViewById(R.id.navigationThumb);
            titleLayout = itemView.findViewById(R.id.titleLayout);
            discountTv = itemView.findViewById(R.id.discountTv);
            assureIcon = itemView.findViewById(R.id.assureIcon);
            imageLayout = itemView.findViewById(R.id.imageLayout);
        }
    }

    /**
     * Wraps the row_load view, which needs no view references.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Passing false stops onBindViewHolder from calling onLoadMore, even when the last row is
     * bound again.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        // Refreshes all rows, then clears isLoading so the next bind of the last row can request
        // another page.
        notifyDataSetChanged();
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Until a listener is set, binding the last row starts no request, because of the null check
     * in onBindViewHolder.
     */
    public void setLoadMoreListener(ViewMoreDealAdapterPagination.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}

/*
 * Lists TransectionModel items as cards showing the paid amount, total coupons and transaction id,
 * with a loading row for items whose type is neither null nor "movie". Binding the last position
 * calls OnLoadMoreListener once and sets isLoading. The caller adds the next page and calls
 * notifyDataChanged, which clears the flag, and calls setMoreDataAvailable(false) when there are
 * no more pages. Tapping a card passes its position to the shared onProductClick callback.
 */
package com.jalvito.anar.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvito.anar.R;
import com.jalvito.anar.api.onProductClick;
import com.jalvito.anar.models.TransectionModel;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;

public class TransectionWithPagination extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<TransectionModel> movies;
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    /**
     * True from the moment onLoadMore fires until notifyDataChanged. It blocks duplicate page
     * requests while the last row is rebound.
     */
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;
    onProductClick click;

    public TransectionWithPagination(Context context, ArrayList<TransectionModel> movies, onProductClick click) {
        this.context = context;
        this.movies = movies;
        this.click = click;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // here we can set more than one types.
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == TYPE_MOVIE) {
            // if the view type is movie then the inflated view should be movie_item

            View view = inflater.inflate(R.layout.trans_adapter, parent, false);
            viewHolder = new MovieHolder(view);

        } else {
            // else inflated view should be load.
            View view = inflater.inflate(R.layout.row_load, parent, false);
            viewHolder = new LoadHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {

        // Runs before the type check, so a trailing loading row can also trigger it. Example with
        // 10 items: binding position 9 fires onLoadMore once. Later binds do nothing until
        // notifyDataChanged resets isLoading.
        if (!isLoading && isMoreDataAvailable) {
            if (loadMoreListener != null) {
                if (position >= getItemCount() - 1) {
                    isLoading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        }
//        Then, we check the item view type. If it is a movie, we bind the movie object on the movie holder view.
        if (getItemViewType(position) == TYPE_MOVIE) {
            SizeUtil sizeUtil = new SizeUtil(context);
            MovieHolder holder = (MovieHolder) vh;

            // The card and avatar image are resized on every bind, so recycled holders keep the
            // same layout.
            sizeUtil.setLinearLayout(holder.mainCard, 1060, 260, 20, 0, 0, 0, Gravity.CENTER);
            new SizeUtil(context).setLinearLayout(holder.profile_image, 120, 120, 0, 10, 10, 0, Gravity.CENTER);

            // Each label is joined to the raw field value. A null field prints as "null".
            holder.headingTv.setText("Payed Amount : "+movies.get(position).getAmount());
            holder.description.setText("Total Coupons : "+movies.get(position).getTotalcoupon());
            holder.transactionIdTv.setText("Transaction Id : "+movies.get(position).getTxnID());

            holder.mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time, not one read again when tapped.
                    click.click(position);
                }
            });
        }
    }

    static class MovieHolder extends RecyclerView.ViewHolder {
        CardView mainCard;
        TextView headingTv, description;
        ImageView profile_image;
        TextView transactionIdTv;
        public MovieHolder(@NonNull View itemView) {
            super(itemView);
            mainCard = itemView.findViewById(R.id.mainCard);
            headingTv = itemView.findViewById(R.id.headingTv);
            profile_image = itemView.findViewById(R.id.profile_image);
            description = itemView.findViewById(R.id.description);
            transactionIdTv = itemView.findViewById(R.id.transactionIdTv);
        }
    }

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A null type counts as a transaction row. Only the trailing loading item needs another
        // value.
        if (movies.get(position).type == null) {
            return TYPE_MOVIE;
        } else {
            if (movies.get(position).type.equals("movie")) {
                return TYPE_MOVIE;
            } else {
                return TYPE_LOAD;
            }
        }
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * Passing false stops all further onLoadMore calls until it is set to true again.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Must replace plain notifyDataSetChanged after a page is added. Otherwise isLoading never
     * clears and paging stops.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

}

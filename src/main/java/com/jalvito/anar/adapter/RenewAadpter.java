/*
 * Shows renewal entries in a RecyclerView, each with an amount, a validity in years, start and end
 * dates, and a pay button that reports the row position to the onProductClick callback given at
 * construction. Paging works through OnLoadMoreListener: binding the last row requests more data
 * once, and notifyDataChanged clears isLoading afterwards. Items whose type is neither null nor
 * "movie" get a loading row instead of a card.
 */
package com.jalvito.anar.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvito.anar.R;
import com.jalvito.anar.api.onProductClick;
import com.jalvito.anar.fragments.RenewModel;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;

public class RenewAadpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    Context context;
    ArrayList<RenewModel> movies;
    /**
     * isLoading blocks further onLoadMore calls until notifyDataChanged. isMoreDataAvailable, set
     * through setMoreDataAvailable, stops paging altogether.
     */
    boolean isLoading = false, isMoreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;
    onProductClick click;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public RenewAadpter(Context c, ArrayList<RenewModel> movies, onProductClick click) {
        context = c;
        this.movies = movies;
        this.click = click;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MOVIE) {
            return new MovieHolder(inflater.inflate(R.layout.renew_adapter, parent, false));
        }
        return new LoadHolder(inflater.inflate(R.layout.row_load, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 5 items, binding position 4 (4 >= 5 - 1) calls onLoadMore once. Later binds do
        // nothing until isLoading is cleared.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        if (getItemViewType(position) == TYPE_MOVIE) {

            // Sizes and margins are set on every bind, so recycled holders get them again.
            new SizeUtil(context).setLinearLayout(((MovieHolder) holder).mainCard, 1060, 220, 20, 0, 0, 0, Gravity.CENTER);
            new SizeUtil(context).setLinearLayout(((MovieHolder) holder).profile_image, 120, 120, 0, 10, 10, 0, Gravity.CENTER);
            new SizeUtil(context).setLinearLayout(((MovieHolder) holder).payButton, 150, 90, 0, 10, 10, 0, Gravity.CENTER);

            ((MovieHolder) holder).headingTv.setText("RS. " + movies.get(position).getAmount());
            ((MovieHolder) holder).description.setText("Validity " + movies.get(position).getValidity() + " YEARS");
            ((MovieHolder) holder).tvValidFrom.setText("From " + movies.get(position).getValid_from());
            ((MovieHolder) holder).tvValidTill.setText("To " + movies.get(position).getValid_till());


            ((MovieHolder) holder).payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time, so the caller reads the item at
                    // that index from its own list.
                    click.click(position);
                }
            });

        }


    }



    static class MovieHolder extends RecyclerView.ViewHolder {
        CardView mainCard;
        TextView headingTv, description, tvValidFrom, tvValidTill;
        ImageView profile_image;
        LinearLayout payButton;

        public MovieHolder(View itemView) {
            super(itemView);


            mainCard = itemView.findViewById(R.id.mainCard);
            headingTv = itemView.findViewById(R.id.headingTv);
            profile_image = itemView.findViewById(R.id.profile_image);
            description = itemView.findViewById(R.id.description);
            payButton = itemView.findViewById(R.id.payButton);
            tvValidFrom = itemView.findViewById(R.id.tvValidFrom);
            tvValidTill = itemView.findViewById(R.id.tvValidTill);


        }
    }



    @Override
    public int getItemViewType(int position) {
        // A null type counts as a renewal card, and only a non-null type other than "movie" gives
        // a loading row.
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
        // Call this after appending a page. isLoading is cleared after the refresh so the next
        // bind of the last row can request more.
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

}

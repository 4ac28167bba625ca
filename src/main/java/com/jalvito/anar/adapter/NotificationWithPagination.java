/*
 * Shows notifications in a paged RecyclerView. Each NotificationVO row is a card with a title, a
 * message and an icon loaded through Glide, while entries with a non-null type other than "movie"
 * show a loading row instead. Binding the last row asks OnLoadMoreListener for the next page. The
 * isLoading flag allows only one request until the caller appends data and calls
 * notifyDataChanged. setMoreDataAvailable(false) stops any further requests, and card taps go to
 * onProductClick with the row position.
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

import com.bumptech.glide.request.RequestOptions;
import com.jalvito.anar.R;
import com.jalvito.anar.api.onProductClick;
import com.jalvito.anar.certy.GlideApp;
import com.jalvito.anar.notifications.NotificationVO;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;

public class NotificationWithPagination extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; TYPE_LOAD rows use the plain loading layout.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    /**
     * isLoading blocks repeat page requests until notifyDataChanged clears it; isMoreDataAvailable
     * switches requests off once the caller reports that no pages remain.
     */
    boolean isLoading = false, isMoreDataAvailable = true;

    ArrayList<NotificationVO> movies;
    Context context;
    OnLoadMoreListener loadMoreListener;
    onProductClick click;


    public NotificationWithPagination(Context context, ArrayList<NotificationVO> postList, onProductClick click) {
        this.context = context;
        this.movies = postList;
        this.click = click;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any type other than TYPE_MOVIE gets the loading row.
        if (viewType == TYPE_MOVIE) {
            View v = inflater.inflate(R.layout.notification_adapter, parent, false);
            return new MovieHolder(v);
        } else {
            View v = inflater.inflate(R.layout.row_load, parent, false);
            return new LoadHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Reaching the last row asks the listener for the next page
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            // The flag is set before calling out, so later binds of the last row during scrolling
            // do not start a second request while one is still pending.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Loading rows need no binding beyond the page check above.
        if (getItemViewType(position) == TYPE_MOVIE) {
            SizeUtil sizeUtil = new SizeUtil(context);
            MovieHolder movieHolder = (MovieHolder) holder;

            sizeUtil.setLinearLayout(movieHolder.mainCard, 1060, 220, 20, 0, 0, 0, Gravity.CENTER);
            new SizeUtil(context).setLinearLayout(movieHolder.profile_image, 120, 120, 0, 10, 10, 0, Gravity.CENTER);

            movieHolder.headingTv.setText(movies.get(position).getTitle());
            movieHolder.description.setText(movies.get(position).getMessage());

            System.out.println("NOTU : " + movies.get(position).getIconUrl());
            // Spaces in the icon URL are escaped as %20 before loading; the launcher icon shows
            // while the image loads and if the load fails.
            GlideApp.with(context)
                    .applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.anar_launcher)
                            .error(R.drawable.anar_launcher))
                    .load(movies.get(position).getIconUrl().replaceAll(" ", "%20")).into(movieHolder.profile_image);


            movieHolder.mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bind position is captured here, so the callback gets the index this row
                    // had when it was last bound.
                    click.click(position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A missing type counts as a notification row. For example, type "movie" gives TYPE_MOVIE,
        // while any other string such as "load" gives TYPE_LOAD.
        if (movies.get(position).type == null) {
            return TYPE_MOVIE;
        } else if (movies.get(position).type.equals("movie")) {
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
     * Pass false once the last page has arrived, so reaching the end no longer calls the listener.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void notifyDataChanged() {
        // Call this after appending a page instead of notifyDataSetChanged, since it also clears
        // isLoading and so allows the next request.
        notifyDataSetChanged();
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * With no listener set, reaching the last row requests nothing.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    static class MovieHolder extends RecyclerView.ViewHolder {
        TextView headingTv, description;
        ImageView profile_image;
        CardView mainCard;

        public MovieHolder(@NonNull View itemView) {
            super(itemView);
            mainCard = itemView.findViewById(R.id.mainCard);
            headingTv = itemView.findViewById(R.id.headingTv);
            profile_image = itemView.findViewById(R.id.profile_image);
            description = itemView.findViewById(R.id.description);
        }
    }

    /**
     * The loading row binds no views and only shows its layout.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }
}

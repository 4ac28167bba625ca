/*
 * Shows cards from a JammuModel list, each with an image, a one-line name and an HTML discount
 * line, and asks a listener for more once the final row is bound. Each item's type field sets its
 * row kind: null or "movie" gives a card, and any other value gives a row_load loading row. A
 * request sets isLoading, which blocks further requests until notifyDataChanged runs after the
 * list is updated. setMoreDataAvailable(false) suppresses requests while it stays false. A tap
 * passes the card's index to onProductClick.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.jalvito.anar.R;
import com.jalvito.anar.certy.GlideApp;
import com.jalvito.anar.models.JammuModel;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;

public class JammuAdapterPagination extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    onProductClick click;
    /**
     * Items to show, held by reference and read by index at every bind. All of them are shown,
     * with no cap.
     */
    ArrayList<JammuModel> movies;
    Context context;

    public JammuAdapterPagination(Context context, ArrayList<JammuModel> movies, onProductClick click) {
        this.context = context;
        this.movies = movies;
        this.click = click;
    }
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    /**
     * isLoading spans a request until notifyDataChanged; isMoreDataAvailable gates every request.
     */
    boolean isLoading=false,isMoreDataAvailable=true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MOVIE) {
            return new MovieHolder(inflater.inflate(R.layout.jammu_adapter, viewGroup, false));
        } else {
            return new LoadHolder(inflater.inflate(R.layout.row_load, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Fires when the last row is bound. With 10 items, for example, it fires at position 9,
        // since 9 >= 10 - 1. isLoading then stays true, so scrolling back over row 9 repeats
        // nothing until notifyDataChanged. An empty list binds no rows, so it never requests a
        // page from here.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Loading rows get nothing beyond the load-more check above.
        if (getItemViewType(position)==TYPE_MOVIE) {
            SizeUtil sizeUtil=new SizeUtil(context);
            MovieHolder movieHolder=(MovieHolder) holder;
            sizeUtil.setLinearLayout(movieHolder.mainCard,320,420,20,20,20,0,Gravity.CENTER);
            new SizeUtil(context).setLinearLayoutMatchWidth(movieHolder.titleLayout,120,0,0,0,0,0);
            GlideApp.with(context)
                    .applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.anar_launcher)
                    .error(R.drawable.anar_launcher))
                    .load(movies.get(position).getImage())
                    .into(movieHolder.navigationThumb);
            movieHolder.navigationTitle.setText(movies.get(position).getName());
            movieHolder.navigationTitle.setMaxLines(1);
            // Markup in the discount line is rendered as styled text.
            movieHolder.discountTv.setText(Html.fromHtml(movies.get(position).getDiscount_line()));
            movieHolder.mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the index captured when this card was bound.
                    click.click(position);
                }
            });


        }

    }

    @Override
    public int getItemViewType(int position) {
        System.out.println("LOAD TYPE : "+movies.get(position).type);
        // Null counts as a card, and so does only an exact "movie"; "Movie" or any other string
        // gives a loading row.
        if (movies.get(position).type==null)
            return TYPE_MOVIE;
        
        if (movies.get(position).type.equals("movie"))
            return TYPE_MOVIE;
        else
            return TYPE_LOAD;

    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Call after the list changes. It redraws all rows and clears isLoading so the next request
     * can fire.
     */
    public /* notify when  data changes */ void notifyDataChanged(){
        notifyDataSetChanged();
        isLoading = false;
    }


    public interface onProductClick {
        void click(int position);
    }

    /**
     * Caches the card's views once per holder.
     */
    static class MovieHolder extends RecyclerView.ViewHolder {
        LinearLayout   mainCard,titleLayout;
        TextView navigationTitle,discountTv;
        ImageView navigationThumb;

        public MovieHolder(View itemView) {
            super(itemView);
            mainCard = itemView.findViewById(R.id.mainCard);
            navigationTitle = itemView.findViewById(R.id.navigationTitle);
            navigationThumb = itemView.findViewById(R.id.navigationThumb);
            titleLayout = itemView.findViewById(R.id.titleLayout);
            discountTv = itemView.findViewById(R.id.discountTv);

        }
    }



    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * With no listener set, binding the last row requests nothing.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}

/*
 * Shows categories from a TempCategory list in the category_adapter card layout, each with a
 * GlideApp-loaded image and a name, and asks a listener for more once the final row is bound. Each
 * item's type field sets its row kind: null or "movie" gives a card, and any other value gives a
 * row_load loading row. A request sets isLoading, which blocks further requests until
 * notifyDataChanged runs after the list is updated. setMoreDataAvailable(false) holds further
 * requests off. A tap passes the card's index to onProductClick.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.jalvito.anar.R;
import com.jalvito.anar.certy.GlideApp;
import com.jalvito.anar.tempModels.TempCategory;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;

public class MainCategoryAdapterPagination extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    MainCategoryAdapterPagination.onProductClick click;
    /**
     * Categories to show, held by reference and read by index at each bind; every item becomes a
     * row.
     */
    ArrayList<TempCategory> movies;
    Context context;

    public MainCategoryAdapterPagination(Context context, ArrayList<TempCategory> movies, MainCategoryAdapterPagination.onProductClick click) {
        this.context = context;
        this.movies = movies;
        this.click = click;
    }
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    /**
     * isLoading marks a pending request; isMoreDataAvailable must be true for one to start.
     */
    boolean isLoading=false,isMoreDataAvailable=true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MOVIE) {
            return new MainCategoryAdapterPagination.MovieHolder(inflater.inflate(R.layout.category_adapter, viewGroup, false));
        } else {
            return new MainCategoryAdapterPagination.LoadHolder(inflater.inflate(R.layout.row_load, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With 3 items this fires when position 2 is bound, since 2 >= 3 - 1. isLoading then keeps
        // rebinding that row from asking again before notifyDataChanged. An empty list binds
        // nothing and so requests nothing here.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        if (getItemViewType(position)==TYPE_MOVIE) {
            SizeUtil sizeUtil=new SizeUtil(context);
            MainCategoryAdapterPagination.MovieHolder movieHolder=(MainCategoryAdapterPagination.MovieHolder) holder;
            // Sizes are applied on every bind, so a recycled holder always ends up with these
            // dimensions.
            sizeUtil.setLinearLayout(movieHolder.mainCard,230,270,0,20,20,0,Gravity.CENTER);
            new SizeUtil(context).setLinearLayout(movieHolder.navigationThumb,180,180,0,40,40,0,Gravity.CENTER);
            GlideApp.with(context)
                    .applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.anar_launcher)
                    .error(R.drawable.anar_launcher))
                    .load(movies.get(position).getImage())
                    .into(movieHolder.navigationThumb);
            movieHolder.navigationTitle.setText(movies.get(position).getName());

            movieHolder.mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the index captured at bind time.
                    click.click(position);
                }
            });


        }

    }

    @Override
    public int getItemViewType(int position) {
        System.out.println("LOAD TYPE : "+movies.get(position).type);
        // A null type gives a card. Otherwise only an exact "movie" does, so "load" or "Movie"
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
        // No cap here; the row count is the full list size.
        return movies.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Call after changing the list. It redraws every row and clears isLoading so another page can
     * be requested.
     */
    public /* notify when  data changes */ void notifyDataChanged(){
        notifyDataSetChanged();
        isLoading = false;
    }


    public interface onProductClick {
        void click(int position);
    }

    /**
     * The thumbnail is a plain ImageView here, so no border is set on it.
     */
    static class MovieHolder extends RecyclerView.ViewHolder {
        LinearLayout   mainCard;
        TextView navigationTitle;
        ImageView navigationThumb;

        public MovieHolder(View itemView) {
            super(itemView);
            mainCard = itemView.findViewById(R.id.mainCard);
            navigationTitle = itemView.findViewById(R.id.navigationTitle);
            navigationThumb = itemView.findViewById(R.id.navigationThumb);


        }
    }



    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * When no listener is set, reaching the last row asks for nothing.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}

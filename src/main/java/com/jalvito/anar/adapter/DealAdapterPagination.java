/*
 * Shows deal cards from a DealModel list, at most nine of them, and asks a listener for more data
 * when the last loaded row is bound. Each item's type field picks its row kind. Null or "movie"
 * gives a card with image, name, discount line and an icon shown only for assured deals; any other
 * value gives a row_load loading row. A request sets isLoading, which blocks any further request
 * until notifyDataChanged runs after the list is updated. setMoreDataAvailable(false) stops
 * requests until it is set true again. A tap passes the card's index to onProductClick.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.jalvito.anar.R;
import com.jalvito.anar.certy.GlideApp;
import com.jalvito.anar.models.DealModel;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;

public class DealAdapterPagination extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    onProductClick click;
    /**
     * Deals to show, held by reference and read by index at every bind.
     */
    ArrayList<DealModel> movies;
    Context context;

    public DealAdapterPagination(Context context, ArrayList<DealModel> movies, onProductClick click) {
        this.context = context;
        this.movies = movies;
        this.click = click;
    }
    /**
     * Values that getItemViewType returns and onCreateViewHolder compares against.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    /**
     * Upper bound for getItemCount; rows past index 8 are never created or bound.
     */
    private final int limit=9;
    /**
     * isLoading is true from a load-more request until the next notifyDataChanged.
     * isMoreDataAvailable starts true and must stay true for any request to fire.
     */
    boolean isLoading=false,isMoreDataAvailable=true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Loading rows use row_load and a bare LoadHolder, which onBindViewHolder leaves unfilled.
        if (viewType == TYPE_MOVIE) {
            return new MovieHolder(inflater.inflate(R.layout.trending_adapter, viewGroup, false));
        } else {
            return new LoadHolder(inflater.inflate(R.layout.row_load, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // This fires when the last loaded row is bound. Once the cap of 9 hides rows it no
            // longer fires, as a new page could not be shown. isLoading blocks repeat requests until
            // notifyDataChanged clears it, and a null listener or isMoreDataAvailable set to false
            // stops requests.
            if (position >= movies.size() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
                isLoading = true;
                loadMoreListener.onLoadMore();
            }

        if (getItemViewType(position)==TYPE_MOVIE) {
            SizeUtil sizeUtil=new SizeUtil(context);
            MovieHolder movieHolder=(MovieHolder) holder;
            sizeUtil.setLinearLayout(movieHolder.mainCard,320,420,20,20,20,0,Gravity.CENTER);
            new SizeUtil(context).setLinearLayout(movieHolder.imageLayout,320,300,0,0,0,0,Gravity.CENTER);
            new SizeUtil(context).setLinearLayoutMatchWidth(movieHolder.titleLayout,120,0,0,0,0,0);
            new SizeUtil(context).setRelative(movieHolder.assureIcon,70,70,10,30,30,0,  Gravity.CENTER);
            GlideApp.with(context)
                    .applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.anar_launcher)
                    .error(R.drawable.anar_launcher))
                    .load(movies.get(position).getImage())
                    .into(movieHolder.navigationThumb);
            // Case is ignored, so "Yes" also shows the icon. Any other value hides it, which also
            // clears the icon from a recycled card.
            if (movies.get(position).getAnar_assured().equalsIgnoreCase("yes")) {
                movieHolder.assureIcon.setVisibility(View.VISIBLE);
            } else {
                movieHolder.assureIcon.setVisibility(View.GONE);
            }
            movieHolder.navigationTitle.setText(movies.get(position).getName());
            movieHolder.navigationTitle.setMaxLines(1);
            movieHolder.discountTv.setMaxLines(1);
            movieHolder.discountTv.setText(movies.get(position).getDiscount_line() +" discount");
            // The discount line is parsed as HTML, and the text from this call is the one left on
            // screen.
            movieHolder.discountTv.setText(Html.fromHtml(movies.get(position).getDiscount_line()));
            movieHolder.mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the index captured when this card was bound.
                    click.click(position);
                }
            });


        }

    }


    @Override
    public int getItemViewType(int position) {
        System.out.println("LOAD TYPE : "+movies.get(position).type);
        // A null type counts as a card. Otherwise only an exact, case-sensitive "movie" gives a
        // card, so "Movie" or "load" yields TYPE_LOAD.
        if (movies.get(position).type==null)
            return TYPE_MOVIE;

        if (movies.get(position).type.equals("movie"))
            return TYPE_MOVIE;
        else
            return TYPE_LOAD;

    }

    @Override
    public int getItemCount() {
        // For example, 5 items give 5 rows. 12 items give 9 rows, so the last three deals stay in
        // the list but are never shown.
        if (movies.size()>limit)
            return limit;
        else return movies.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Call after the list changes. It redraws every row and clears isLoading, so the next last-row
     * bind can request another page.
     */
    public /* notify when  data changes */ void notifyDataChanged(){
        notifyDataSetChanged();
        isLoading = false;
    }


    /**
     * Finds the card's views once per holder for reuse across binds.
     */
    static class MovieHolder extends RecyclerView.ViewHolder {
        LinearLayout   mainCard,titleLayout;
        TextView navigationTitle,discountTv;
        ImageView navigationThumb,assureIcon;
        RelativeLayout imageLayout;

        public MovieHolder(View itemView) {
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

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A null listener means no load-more request is made.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    public interface onProductClick {
        void click(int position);
    }
}

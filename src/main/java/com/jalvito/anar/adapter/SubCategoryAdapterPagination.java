/*
 * Lists ModelSubCate items, choosing a content row or a loading row from each item's type field,
 * and pages in more data. When a bind reaches the last position, it calls OnLoadMoreListener once
 * and sets isLoading. The caller appends the next page and calls notifyDataChanged, which clears
 * isLoading, and calls setMoreDataAvailable(false) once there is nothing left. Position 2 is a
 * banner slot: its comma-separated offer_image URLs go into a SliderLayout on an enlarged card,
 * and taps on it are ignored. Every other content row shows a subcategory name and a Glide
 * thumbnail, and a tap sends its position to onProductClick.
 */
package com.jalvito.anar.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.jalvito.anar.R;
import com.jalvito.anar.certy.GlideApp;
import com.jalvito.anar.tempModels.ModelSubCate;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SubCategoryAdapterPagination extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<ModelSubCate> movies;
    /**
     * getItemViewType maps a null type or "movie" to TYPE_MOVIE and any other value to TYPE_LOAD,
     * which inflates row_load.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    /**
     * Set when onLoadMore fires and cleared only by notifyDataChanged. It keeps repeated binds of
     * the last row from firing another request while one page is in flight.
     */
    boolean isLoading = false;
    /**
     * Cleared by the caller through setMoreDataAvailable once the last page has arrived, which
     * stops any further load-more calls.
     */
    boolean isMoreDataAvailable = true;
    OnLoadMoreListener loadMoreListener;
    onProductClick click;

    public SubCategoryAdapterPagination(Context context, ArrayList<ModelSubCate> movies, onProductClick click) {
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

            View view = inflater.inflate(R.layout.sub_category_adapter, parent, false);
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

        // This check runs before the view type is looked at, so binding a trailing loading row can
        // also trigger it. Example with 20 items: binding position 19 (19 >= 20 - 1) fires
        // onLoadMore. Binding 19 again before notifyDataChanged does nothing, because isLoading is
        // true.
        if (!isLoading && isMoreDataAvailable) {
            if (loadMoreListener != null){
                if (position >= getItemCount() - 1 ) {
                    isLoading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        }
//        Then, we check the item view type. If it is a movie, we bind the movie object on the movie holder view.
        if (getItemViewType(position) == TYPE_MOVIE) {
            SizeUtil sizeUtil = new SizeUtil(context);
            MovieHolder movieHolder = (MovieHolder) vh;

            // Default card size for normal rows. The position 2 branch resizes the card again when
            // it has offer images.
            sizeUtil.setLinearLayout(movieHolder.mainCard, 480, 480, 45, 35, 35, 35, Gravity.CENTER);

            // Only the third position acts as the banner, whatever its item contains.
            if(position == 2){
                movieHolder.titleLayout.setVisibility(View.GONE);
                movieHolder.sliderImages.setVisibility(View.VISIBLE);

                // offer_image must be non-null. Example: "a.jpg, b.jpg" has its spaces stripped to
                // "a.jpg,b.jpg" and splits into [a.jpg, b.jpg].
                if(!movies.get(position).getOffer_image().equals("")) {
                    List<String> imageListS = Arrays.asList(movies.get(position).getOffer_image().replaceAll(" ", "").split("\\s*,\\s*"));

                    System.out.println("JC : "+movies.get(position).getOffer_image());
                    System.out.println("JC : "+imageListS.size());
                    new SizeUtil(context).setLinearLayout(movieHolder.sliderLayout, 1000, 450, 20, 0, 0, 0, Gravity.CENTER);
                    new SizeUtil(context).setLinearLayout(movieHolder.mainCard, 1080, 520, 20, 0, 0, 0, Gravity.CENTER);

                    // Guards input such as ",", which splits into an empty list.
                    if (imageListS.size() > 0)
                        Slider(imageListS, movieHolder.sliderImages);

                    movieHolder.mainCard.setVisibility(View.VISIBLE);
                }else{
                    movieHolder.mainCard.setVisibility(View.GONE);
                }
                // The other branch restores the card and the thumbnail, because holders are
                // recycled between the banner slot and normal rows.
                movieHolder.navigationThumb.setVisibility(View.GONE);
            }else{
                movieHolder.titleLayout.setVisibility(View.VISIBLE);
                movieHolder.sliderImages.setVisibility(View.GONE);
                movieHolder.mainCard.setVisibility(View.VISIBLE);

                movieHolder.navigationThumb.setVisibility(View.VISIBLE);
            }
            // The title is set even in the banner slot, where titleLayout is hidden.
            movieHolder.navigationTitle.setText(movies.get(position).getSubcategory_name());
            movieHolder.navigationTitle.setSelected(true);

            // The image is requested for every content row, including the banner slot, where the
            // thumbnail is hidden. The launcher drawable serves as both placeholder and error
            // image.
            GlideApp.with(context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.anar_launcher)
                    .error(R.drawable.anar_launcher)).load(movies.get(position).getImage()).into(movieHolder.navigationThumb);


            movieHolder.mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The banner slot consumes taps without reporting them. Every other row
                    // reports the position captured at bind time.
                    if(position != 2) {
                        click.click(position);
                    }
                }
            });
        }
    }
    /**
     * Builds one slide per URL, keyed by its index as a string, in place of the slides the holder
     * showed before. HashMap iteration order is unspecified, so slides need not follow list order.
     * Any exception is silently ignored.
     */
    private void Slider(List<String> file_url, SliderLayout sliderLayout) {
        try {
            // Runs first, so each bind shows only the URLs of the current item.
            sliderLayout.removeAllSliders();

            HashMap<String, String> url_maps = new HashMap<String, String>();

            for (int k = 0; k < file_url.size(); k++) {
                System.out.println("MAIN BANNER : in slider " + file_url.get(k));
                // Keys are list indices ("0", "1", …), so a repeated URL still gets its own slide.
                url_maps.put(k+"", file_url.get(k));
            }

            for (String name : url_maps.keySet()) {
                TextSliderView textSliderView = new TextSliderView(context);
                System.out.println("MAIN BANNER : in hash map " + url_maps.get(name));
                textSliderView
                        .description("")
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit);

                //add your extra information
                textSliderView.bundle(new Bundle());
                // Each slide's bundle carries its index key under "extra".
                textSliderView.getBundle()
                        .putString("extra", name);

                sliderLayout.addSlider(textSliderView);
            }
            // The transformer, indicator, animation and duration are applied again on every bind
            // of the banner.
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            sliderLayout.setDuration(3000);
        } catch (Exception e) {

        }
    }

    /**
     * Holds both the normal row views and the banner views. The bind toggles their visibility per
     * position.
     */
    static class MovieHolder extends RecyclerView.ViewHolder {
        CardView mainCard;
        TextView navigationTitle;
        ImageView navigationThumb;
        SliderLayout sliderImages;
        LinearLayout sliderLayout;
        RelativeLayout titleLayout;
        public MovieHolder(@NonNull View itemView) {
            super(itemView);
            mainCard = itemView.findViewById(R.id.mainCard);
            navigationTitle = itemView.findViewById(R.id.navigationTitle);
            navigationThumb = itemView.findViewById(R.id.navigationThumb);
            titleLayout = itemView.findViewById(R.id.titleLayout);
            sliderImages = itemView.findViewById(R.id.sliderImages);
            sliderLayout = itemView.findViewById(R.id.sliderLayout);
        }
    }

    /**
     * Has no views to bind. onBindViewHolder skips TYPE_LOAD rows apart from the load-more check.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        System.out.println("LOAD TYPE : "+movies.get(position).type);
        // Items without a type count as content rows, so a plain page of data needs no marking.
        // Only the trailing loading item needs a type other than "movie".
        if(movies.get(position).type == null) {
            return TYPE_MOVIE;
        }else{
            if(movies.get(position).type.equals("movie")){
                return TYPE_MOVIE;
            }else{
                return TYPE_LOAD;
            }
        }
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * Passing true turns paging back on, for example after the caller refills the list from the
     * start.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Callers must use this rather than notifyDataSetChanged after adding a page. Otherwise
     * isLoading stays true and no further page is requested.
     */
    public void notifyDataChanged(){
        notifyDataSetChanged();
        isLoading = false;
    }

    public interface OnLoadMoreListener{
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }

    public interface onProductClick {
        void click(int pos);
    }

}

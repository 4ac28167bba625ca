/*
 * Shows TempCategory items as fixed-size cards, each with a name and an image loaded through
 * Glide, using the launcher drawable as placeholder and error image.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvito.anar.R;
import com.jalvito.anar.tempModels.TempCategory;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;

public class TrendingDealsAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<TempCategory> data;
    onClickMenuItem click;
    public interface onClickMenuItem {
        void onClick(int pos);
    }
    public TrendingDealsAdapter(Context context, ArrayList<TempCategory> data, onClickMenuItem click) {
        this.context = context;
        // Only the reference is stored, so getItemCount and every bind read the caller's current
        // list.
        this.data = data;
        this.click = click;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View v = LayoutInflater.from(context).inflate(R.layout.trending_adapter, parent, false);
        return new GalleryItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        GalleryItemHolder galleryHolder = (GalleryItemHolder) vh;

        // The card is sized again on each bind, so recycled holders keep the same square geometry.
        new SizeUtil(context).setLinearLayout(galleryHolder.mainCard, 320, 320, 0, 20, 20, 0, Gravity.CENTER);
        // The title band stretches to the parent's width, while its height and margins come from
        // the numbers passed here.
        new SizeUtil(context).setLinearLayoutMatchWidth(galleryHolder.titleLayout, 80, 0, 0, 0, 0, 0);

        galleryHolder.navigationTitle.setText(data.get(position).getName());

        // Uses Glide directly with default request options that apply to this request manager. The
        // launcher drawable shows while loading and on error.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.anar_launcher).error(R.drawable.anar_launcher)).load(data.get(position).getImage()).into(galleryHolder.navigationThumb);

        galleryHolder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Here the card is a LinearLayout, unlike the CardView used by the other adapters. The lookups
     * run once per inflated layout.
     */
    public class GalleryItemHolder extends RecyclerView.ViewHolder {

        TextView navigationTitle;
        ImageView navigationThumb;
        LinearLayout titleLayout;
        LinearLayout mainCard;
        public GalleryItemHolder(@NonNull View itemView) {
            super(itemView);
            mainCard = itemView.findViewById(R.id.mainCard);
            navigationTitle = itemView.findViewById(R.id.navigationTitle);
            navigationThumb = itemView.findViewById(R.id.navigationThumb);
            titleLayout = itemView.findViewById(R.id.titleLayout);

        }
    }
}

/*
 * Shows a list of image URL strings as tappable square thumbnails loaded with Glide and reports
 * the tapped position to onthreeSelect.
 */
package com.jalvito.anar.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.jalvito.anar.R;
import com.jalvito.anar.certy.GlideApp;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;

public class ThreeAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<String> data;
    onthreeSelect click;
    public interface onthreeSelect {
        void clickThis(int pos);
    }
    public ThreeAdapter(Context context, ArrayList<String> data, onthreeSelect click) {
        this.context = context;
        // Only the reference is kept, so the caller's later changes to the list show up after a
        // notify.
        this.data = data;
        this.click = click;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View v = LayoutInflater.from(context).inflate(R.layout.three_adapter, parent, false);
        return new GalleryItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        GalleryItemHolder galleryHolder = (GalleryItemHolder) vh;

        // Visibility is forced on at every bind, so a recycled thumbnail view always shows.
        galleryHolder.thumbIcon.setVisibility(View.VISIBLE);

        // Size is reapplied on each bind, so a recycled view always gets the same square.
        new SizeUtil(context).setLinearLayout(galleryHolder.thumbIcon, 250, 250, 10, 10, 10, 0, Gravity.CENTER);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_launcher);
        requestOptions.error(R.mipmap.ic_launcher);

        // Each string goes to Glide unchanged. While it loads, or if it fails, the launcher mipmap
        // shows.
        GlideApp.with(context).load(data.get(position)).apply(requestOptions).into(galleryHolder.thumbIcon);

        galleryHolder.thumbIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time.
                click.clickThis(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class GalleryItemHolder extends RecyclerView.ViewHolder {

        ImageView thumbIcon;

        public GalleryItemHolder(@NonNull View itemView) {
            super(itemView);
            thumbIcon = itemView.findViewById(R.id.thumbIcon);
        }
    }
}

/*
 * Shows categories as cards, each with a circular thumbnail loaded through Glide and a name, and
 * sizes them with SizeUtil on each bind. The row at index 0 is styled apart from the rest: its
 * image border is black and its title uses themeColorDark. Every other row swaps these two colors.
 * Rows are bound by index straight from the data list, and every view type uses the same holder.
 */
package com.jalvito.anar.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvito.anar.R;
import com.jalvito.anar.tempModels.TempCategory;
import com.jalvito.anar.utils.SizeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CategoryAdapter extends  RecyclerView.Adapter {
    Context context;
    onClickMenuItem click;
    /**
     * Categories shown, read by index at bind; the row count is its size.
     */
    ArrayList<TempCategory> data;

    public CategoryAdapter(Context context,ArrayList<TempCategory> data,onClickMenuItem click) {
        this.context=context;
        this.data=data;
        this.click=click;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // viewType is not read, so every row uses the category_adapter layout.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.category_adapter, viewGroup, false);
        return new CategoryAdapter.GalleryItemHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GalleryItemHolder galleryItemHolder = (GalleryItemHolder)holder;
        new SizeUtil(context).setLinearLayout(galleryItemHolder.mainCard,170,240,0,20,20,0, Gravity.CENTER);
        new SizeUtil(context).setLinearLayout(galleryItemHolder.navigationThumb,150,150,0,40,40,0, Gravity.CENTER);


        // Shows anar_launcher while the image loads and again if loading fails.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.anar_launcher)
                .error(R.drawable.anar_launcher))
                .load(data.get(position).getImage())
                .into(galleryItemHolder.navigationThumb);

        galleryItemHolder.navigationTitle.setText(data.get(position).getName());

        // Both branches set the border color, the border width and the title color. A recycled
        // holder that last showed row 0 therefore loses its highlight when it is bound to another
        // row. For example, index 0 gets a black border and a themeColorDark title, and index 3
        // gets the reverse.
        if (position==0){
            galleryItemHolder.navigationThumb.setBorderColor(context.getResources().getColor(R.color.black));
            galleryItemHolder.navigationThumb.setBorderWidth(2);
            galleryItemHolder.navigationTitle.setTextColor(context.getResources().getColor(R.color.themeColorDark));
        }else{
            galleryItemHolder.navigationTitle.setTextColor(context.getResources().getColor(R.color.black));

            galleryItemHolder.navigationThumb.setBorderColor(context.getResources().getColor(R.color.themeColorDark));
            galleryItemHolder.navigationThumb.setBorderWidth(2);
        }


        galleryItemHolder.mainCard.setOnClickListener(new View.OnClickListener() {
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
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class GalleryItemHolder extends RecyclerView.ViewHolder {

        LinearLayout mainCard;
        /**
         * Typed as CircleImageView so that onBindViewHolder can call setBorderColor and
         * setBorderWidth.
         */
        CircleImageView navigationThumb;
        TextView navigationTitle;
        public GalleryItemHolder(@NonNull View itemView) {
            super(itemView);
            mainCard = itemView.findViewById(R.id.mainCard);
            navigationTitle = itemView.findViewById(R.id.navigationTitle);
            navigationThumb = itemView.findViewById(R.id.navigationThumb);
        }
    }

    public interface onClickMenuItem {
        void onClick(int position);
    }


}

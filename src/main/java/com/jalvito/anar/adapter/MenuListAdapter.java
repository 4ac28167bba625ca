/*
 * Shows the drawer menu as a RecyclerView, inflating one row layout per DrawerPojo entry. Each row
 * holds a menu card, a divider line and a block of social icons, and binding picks which of them
 * show from the position and the entry's line flag. The selection lives in two places: each
 * entry's selected flag and the selectedPostition index. Tapping a card, or calling setSelected,
 * clears the old entry, marks the new one and redraws every row so the highlight colour moves with
 * it. Card taps are also passed to the onClickMenuItem callback with the row index.
 */
package com.jalvito.anar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvito.anar.R;
import com.jalvito.anar.models.DrawerPojo;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;

public class MenuListAdapter extends RecyclerView.Adapter {

    int sdk = android.os.Build.VERSION.SDK_INT;

    ArrayList<DrawerPojo> data;

    onClickMenuItem click;
    /**
     * Index of the highlighted entry, or -1 when none is known. It is kept in step with the
     * entries' selected flags so the next selection can clear the old flag without scanning the
     * list.
     */
    int selectedPostition = -1;

    Context context;

    public MenuListAdapter(Context context, ArrayList<DrawerPojo> data, onClickMenuItem click) {
        this.context = context;
        this.data = data;
        this.click = click;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder bound for one
        // position is never recycled into another. Because of this, the per-row visibility changes
        // below cannot leak between rows.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_list_adapter, parent, false);
        return new GalleryItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final GalleryItemHolder galleryHolder = (GalleryItemHolder) holder;

        // Sizes are applied again through SizeUtil on every bind, for every part of the row,
        // whether that part ends up shown or hidden.
        new SizeUtil(context).setLinearLayoutMatchWidth(galleryHolder.mainCard, 145, 20, 20, 20, 0, Gravity.CENTER);
        new SizeUtil(context).setLinearLayoutMatchWidth(galleryHolder.line, 3, 18, 0, 0, 0, Gravity.CENTER);
        new SizeUtil(context).setLinearLayout(galleryHolder.navigationThumb, 60, 60, 0, 40, 40, 0, Gravity.CENTER);

        new SizeUtil(context).setLinearLayout(galleryHolder.instaIcon, 80, 80, 0, 40, 40, 0, Gravity.CENTER);
        new SizeUtil(context).setLinearLayout(galleryHolder.fbIcon, 80, 80, 0, 40, 40, 0, Gravity.CENTER);
        new SizeUtil(context).setLinearLayout(galleryHolder.twitIcon, 80, 80, 0, 40, 40, 0, Gravity.CENTER);
        new SizeUtil(context).setLinearLayout(galleryHolder.youIcon, 80, 80, 0, 40, 40, 0, Gravity.CENTER);

        galleryHolder.navigationThumb.setImageResource(data.get(position).getResourceIcon());
        galleryHolder.navigationTitle.setText(data.get(position).getName());


        // Binding a selected entry also records its index, so selectedPostition follows flags that
        // were already set in the data before any tap.
        if (data.get(position).isSelected()) {
            selectedPostition = position;

            galleryHolder.navigationThumb.setColorFilter(ContextCompat.getColor(context, R.color.themeColorDark), PorterDuff.Mode.SRC_IN);
            galleryHolder.navigationTitle.setTextColor(context.getResources().getColor(R.color.themeColorDark));
        } else {
            galleryHolder.navigationThumb.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN);
            galleryHolder.navigationTitle.setTextColor(context.getResources().getColor(R.color.black));

        }


        // The first row holds the social links instead of a menu entry
        if (position == 0) {
            galleryHolder.fbLayout.setVisibility(View.VISIBLE);

            galleryHolder.mainCard.setVisibility(View.GONE);
        } else if (position != 0) {
            galleryHolder.fbLayout.setVisibility(View.GONE);
            galleryHolder.mainCard.setVisibility(View.VISIBLE);
        }
        // Row 0 keeps its social block; unless its entry is a line, the line view there is left as
        // inflated. On other rows, a line entry shows only the divider. A non-line entry at, say,
        // position 3 shows the card and hides the line.
        if (data.get(position).isLine()) {
            galleryHolder.line.setVisibility(View.VISIBLE);
            galleryHolder.mainCard.setVisibility(View.GONE);
        } else if (position != 0) {
            galleryHolder.line.setVisibility(View.GONE);
            galleryHolder.mainCard.setVisibility(View.VISIBLE);
        }


        // Position 1 is always shown as a divider whatever its entry says, which overrides the
        // choice made just above.
        if (position == 1) {
            galleryHolder.line.setVisibility(View.VISIBLE);
            galleryHolder.mainCard.setVisibility(View.GONE);
        }


        galleryHolder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of -1 means nothing was selected yet, so there is no old flag to clear.
                if (selectedPostition != -1) {
                    data.get(selectedPostition).setSelected(false);
                }
                data.get(position).setSelected(true);
                selectedPostition = position;
                // The flags and the index are updated before the callback and the full redraw, so
                // the redraw paints the new row highlighted and the old row in black.
                click.onClick(position);
                notifyDataSetChanged();
            }
        });


        galleryHolder.youIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID?view_as=subscriber"));
                // FLAG_ACTIVITY_NEW_TASK lets the view intent start even when context is not an
                // Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        galleryHolder.twitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleapp"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        galleryHolder.fbIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleapp/"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        galleryHolder.instaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleapp/"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


    }

    /**
     * Selects an entry from code with the same steps as a tap but without calling the click
     * callback; pos must be a valid index into data.
     */
    public void setSelected(int pos) {
        if (selectedPostition != -1) {
            data.get(selectedPostition).setSelected(false);
        }
        data.get(pos).setSelected(true);
        selectedPostition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Receives the index of the card row that was tapped.
     */
    public interface onClickMenuItem {
        void onClick(int pos);
    }

    public class GalleryItemHolder extends RecyclerView.ViewHolder {
        LinearLayout mainCard;
        TextView navigationTitle;
        ImageView navigationThumb;
        View line;
        ImageView fbIcon, instaIcon, twitIcon, youIcon;

        LinearLayout fbLayout;

        /**
         * Looks up every child view once per holder; binding assumes the row layout has all of
         * these ids.
         */
        public GalleryItemHolder(View view) {
            super(view);

            mainCard = view.findViewById(R.id.mainCard);
            navigationTitle = view.findViewById(R.id.navigationTitle);
            navigationThumb = view.findViewById(R.id.navigationThumb);
            line = view.findViewById(R.id.line);


            fbIcon = view.findViewById(R.id.fbIcon);
            instaIcon = view.findViewById(R.id.instaIcon);
            fbLayout = view.findViewById(R.id.fbLayout);

            twitIcon = view.findViewById(R.id.twitIcon);
            youIcon = view.findViewById(R.id.youIcon);


        }
    }


}

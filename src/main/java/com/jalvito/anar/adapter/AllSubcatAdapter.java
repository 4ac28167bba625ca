/*
 * Shows a list of subcategories, each row with a name, a thumbnail loaded through GlideApp, and a
 * checkbox that mirrors whether the subcategory id is stored in DbSelectedForYou. onBindViewHolder
 * reads the stored bookmarks to set the box. It then attaches a listener that writes each toggle
 * back through addBookmark or deleteBookmark. A tap on the card passes the row index to the
 * onProductClick callback, except for the row at index 2. The movies list is kept by reference and
 * read at every bind, so callers change rows by editing that list and then calling
 * notifyDataChanged.
 */
package com.jalvito.anar.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.jalvito.anar.R;
import com.jalvito.anar.certy.GlideApp;
import com.jalvito.anar.database.DbSelectedForYou;
import com.jalvito.anar.tempModels.ModelSubCate;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;

public class AllSubcatAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
	Context context;
	onProductClick click;
	/**
	 * Rows to show, read by index at each bind; getItemCount returns its size.
	 */
	ArrayList<ModelSubCate> movies;

	public AllSubcatAdapter(Context context, ArrayList<ModelSubCate> movies, onProductClick click) {
		this.context = context;
		this.movies = movies;
		this.click = click;
	}
	public final int TYPE_MOVIE = 0;
	public final int TYPE_LOAD = 1;
	boolean isLoading = false, isMoreDataAvailable = true;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// viewType is not read here, so every row gets the all_sub_category_adapter layout and a
		// MovieHolder.
		LayoutInflater inflater = LayoutInflater.from(context);
		return new MovieHolder(inflater.inflate(R.layout.all_sub_category_adapter, viewGroup, false));

	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

		SizeUtil sizeUtil = new SizeUtil(context);
		MovieHolder movieHolder = (MovieHolder) holder;
		sizeUtil.setLinearLayout(movieHolder.mainCard, 1060, 330, 10, 20, 20, 0, Gravity.CENTER);
		new SizeUtil(context).setLinearLayout(movieHolder.navigationThumb, 150, 150, 0, 30, 30, 0, Gravity.CENTER);
		movieHolder.navigationTitle.setText(movies.get(position).getSubcategory_name());
		movieHolder.navigationTitle.setSelected(true);

		// Opens a DbSelectedForYou and loads all bookmarks on every bind. The box is set here,
		// before this bind's listener is attached, so restoring the stored state does not write
		// through the new listener.
		if (new DbSelectedForYou(context).getAllBookmark().contains(movies.get(position).getSubcat_id()))
			movieHolder.isSelectedCheck.setChecked(true);
		else
			movieHolder.isSelectedCheck.setChecked(false);

		// The listener keeps the position captured at bind time, so each toggle adds or deletes
		// that row's subcategory id.
		movieHolder.isSelectedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				System.out.println("IS CHECKED : "+isChecked);
				if (isChecked) {

					// Stores the id and prints the value addBookmark returns.
					System.out.println("IS CHECKED : "+new DbSelectedForYou(context).addBookmark(movies.get(position).getSubcat_id()));
				} else {
					new DbSelectedForYou(context).deleteBookmark(movies.get(position).getSubcat_id());

				}

			}
		});


		GlideApp.with(context)
				.applyDefaultRequestOptions(new RequestOptions()
				.placeholder(R.drawable.anar_launcher)
				.error(R.drawable.anar_launcher))
				.load(movies.get(position).getImage())
				.into(movieHolder.navigationThumb);

		movieHolder.mainCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Row index 2 ignores taps; any other index, such as 0 or 3, reaches click.click
				// with that index.
				if (position!=2) {
					click.click(position);
				}


			}
		});




	}


	/**
	 * Each position is its own view type, so RecyclerView hands a recycled holder only to a row
	 * with the same index it was created for.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		   return movies.size();
	}



	@Override
	public long getItemId(int position) {
		// Ids are the row index, so they follow positions rather than the items in them.
		return position;
	}

	public void setMoreDataAvailable(boolean moreDataAvailable) {
		isMoreDataAvailable = moreDataAvailable;
	}

	public /* notify when  data changes */ void notifyDataChanged(){
		notifyDataSetChanged();
		isLoading = false;
	}


	/**
	 * Receives the index of a tapped card; index 2 is never passed.
	 */
	public interface onProductClick {
		void click(int position);
	}

	/**
	 * Looks up the row's views once per holder, so binds do not search the layout again.
	 */
	static class MovieHolder extends RecyclerView.ViewHolder {
		CardView   mainCard;
		TextView navigationTitle;
		ImageView navigationThumb;

		CheckBox isSelectedCheck;



		public MovieHolder(View itemView) {
			super(itemView);
			mainCard = itemView.findViewById(R.id.mainCard);
			navigationTitle = itemView.findViewById(R.id.navigationTitle);
			navigationThumb = itemView.findViewById(R.id.navigationThumb);
			isSelectedCheck = itemView.findViewById(R.id.isSelectedCheck);

		}
	}

	static class LoadHolder extends RecyclerView.ViewHolder {
		public LoadHolder(View itemView) {
			super(itemView);
		}
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	OnLoadMoreListener loadMoreListener;

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}

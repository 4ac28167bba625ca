/*
 * Builds the app's home screen: a sideways category strip, two banner sliders and two three-column
 * item grids, each filled by its own Retrofit request that shows a progress bar while in flight
 * and a retry layout on failure. bindObjects creates the lists and API services and bindViews
 * looks up the views. bindMethod needs both, because it wires each adapter to its shared list and
 * starts all five loads. Each callback appends new rows to its list, skipping ids already held in
 * a companion id list, then notifies the adapter. Deal and banner taps go through getProduct,
 * which fetches one product by id behind a blocking dialog before opening its details screen;
 * category and grid taps pass the tapped model straight to their screens.
 */
package com.jalvito.anar.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.jalvito.anar.BaseFrag;
import com.jalvito.anar.R;
import com.jalvito.anar.activitys.DealViewMoreAct;
import com.jalvito.anar.activitys.JammuDetailsAct;
import com.jalvito.anar.activitys.ProductDetailsAct;
import com.jalvito.anar.activitys.SearchAct;
import com.jalvito.anar.activitys.SubCategoryAct;
import com.jalvito.anar.adapter.DealAdapterPagination;
import com.jalvito.anar.adapter.JammuAdapterPagination;
import com.jalvito.anar.adapter.MainCategoryAdapterPagination;
import com.jalvito.anar.api.MainCategoryApi;
import com.jalvito.anar.api.getBottomSlider;
import com.jalvito.anar.api.getCategory;
import com.jalvito.anar.api.getJammu;
import com.jalvito.anar.api.getSelectedProduct;
import com.jalvito.anar.api.getTopSlider;
import com.jalvito.anar.models.BannerModel;
import com.jalvito.anar.models.DealModel;
import com.jalvito.anar.models.JammuModel;
import com.jalvito.anar.models.NewProductPojo;
import com.jalvito.anar.tempModels.TempCategory;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list fields are created once in bindObjects and handed to the adapters in bindMethod, and
 * the network callbacks add to them in place rather than assigning new lists.
 */
public class FragHome extends BaseFrag {
    LinearLayout categoryLayout,sliderLayout,giftLayout,sliderLayout2,productsLayout;
    LinearLayout titleBar;
    SliderLayout slider2,slider;
    Context mContext;
    RecyclerView categoryRecyclerView,productsRecyclerView,trendingRecyclerView;
    ImageView giftIcon;
    SizeUtil mSizeUtil;
    LinearLayout trendingLayout;
    ArrayList<TempCategory> mTempCategories;
    ArrayList<TempCategory> trendingList;
    ArrayList<TempCategory> productList;
    /**
     * Ids already added to mJammuList; loadJammu checks it before each add so an id is added once
     * per response.
     */
    ArrayList<String> duplicate;
    /**
     * Category ids already in mTempCategories, checked by both load and loadMore so a category
     * fetched by either is added once.
     */
    ArrayList<String> duplicateCategory;
    /**
     * Ids already added to mDealList; loadDeals clears it before each request and checks it before
     * each add.
     */
    ArrayList<String> duplicatedeal;
    getSelectedProduct apigetSelectedProduct;
    /**
     * Products returned by the latest getProduct request; cleared when each request starts, and
     * only its first entry is ever opened.
     */
    ArrayList<NewProductPojo> selectedProduct;
    private ProgressDialog placingDialog;
    ProgressBar loadingBarDeals,loadingBarJammu,loadingBarCategory,loadingBarTopSlider,loadingBarBttomSlider;
    LinearLayout retryLayoutCategory,retryLayoutTopSlider,retryLayoutDeal,retryLayoutBottomSlider,retryLayoutJammu;
    MainCategoryAdapterPagination mainCategoryAdapterPagination;
    MainCategoryApi api;
    getCategory apigetCategory;
    getTopSlider apiTopBanner;
    getBottomSlider apiBottom;
    getJammu apigetJammu;
    /**
     * Top banner image URLs in response order, so slide i shows the image of temp.get(i), which
     * the click handler depends on.
     */
    ArrayList<String> topBanner;
    ArrayList<String> bottomBanner;
    DealAdapterPagination mDealAdapterPagination;
    ArrayList<DealModel> mDealList;
    /**
     * Latest top banner response; the top slider's click handler indexes it by the slider's
     * current position to find the product id.
     */
    List<BannerModel> temp;
    /**
     * Latest bottom banner response, indexed by slider2's current position in the same way.
     */
    List<BannerModel> tempBottom;
    EditText edtSearch;
    ArrayList<JammuModel> mJammuList;
    JammuAdapterPagination mJammuAdapterPagination;
    ImageView dealIcon,jammuIcon;
    TextView tvViewMoreDeals;
    ImageView floatingButton;
    LinearLayout helpLayout;

    @Override
    public int getLayoutResourceId() {
        return R.layout.frag_home;
    }

    @Override
    public void bindObjects(Context context) {
        // This context is used for every Intent, Toast, dialog and adapter created in this class.
        mContext = context;
        mSizeUtil = new SizeUtil(mContext);
        mTempCategories = new ArrayList<>();
        trendingList = new ArrayList<>();
        productList = new ArrayList<>();
        duplicate = new ArrayList<>();
        duplicateCategory = new ArrayList<>();
        duplicatedeal = new ArrayList<>();
        selectedProduct = new ArrayList<>();
        // Each Retrofit service is built once here and reused for first loads, retries and taps.
        apigetSelectedProduct= ServiceGenerator.createService(getSelectedProduct.class);
        topBanner = new ArrayList<>();
        bottomBanner = new ArrayList<>();
        mDealList = new ArrayList<>();
        mJammuList = new ArrayList<>();
        api = ServiceGenerator.createService(MainCategoryApi.class);
        apigetCategory = ServiceGenerator.createService(getCategory.class);
        apigetJammu = ServiceGenerator.createService(getJammu.class);
        apiTopBanner=ServiceGenerator.createService(getTopSlider.class);
        apiBottom=ServiceGenerator.createService(getBottomSlider.class);
    }

    @Override
    public void bindViews(View view) {
        // Every view found here is used later without a null check, so each of these ids must
        // exist in frag_home.
        categoryLayout= view.findViewById(R.id.categoryLayout);
        sliderLayout= view.findViewById(R.id.sliderLayout);
        giftLayout= view.findViewById(R.id.giftLayout);
        sliderLayout2= view.findViewById(R.id.sliderLayout2);
        productsLayout= view.findViewById(R.id.productsLayout);
        slider2= view.findViewById(R.id.slider2);
        slider= view.findViewById(R.id.slider);
        categoryRecyclerView= view.findViewById(R.id.categoryRecyclerView);
        giftIcon= view.findViewById(R.id.giftIcon);
        trendingLayout= view.findViewById(R.id.trendingLayout);
        trendingRecyclerView= view.findViewById(R.id.trendingRecyclerView);
        productsRecyclerView= view.findViewById(R.id.productsRecyclerView);
        titleBar= view.findViewById(R.id.titleBar);
        loadingBarDeals = view.findViewById(R.id.loadingBarDeals);
        loadingBarJammu = view.findViewById(R.id.loadingBarJammu);
        loadingBarCategory = view.findViewById(R.id.loadingBarCategory);
        loadingBarTopSlider = view.findViewById(R.id.loadingBarTopSlider);
        loadingBarBttomSlider = view.findViewById(R.id.loadingBarBttomSlider);
        retryLayoutCategory = view.findViewById(R.id.retryLayoutCategory);
        retryLayoutTopSlider = view.findViewById(R.id.retryLayoutTopSlider);
        retryLayoutDeal = view.findViewById(R.id.retryLayoutDeal);
        retryLayoutBottomSlider = view.findViewById(R.id.retryLayoutBottomSlider);
        retryLayoutJammu = view.findViewById(R.id.retryLayoutJammu);
        edtSearch = view.findViewById(R.id.edtSearch);
        dealIcon = view.findViewById(R.id.dealIcon);
        jammuIcon = view.findViewById(R.id.jammuIcon);
        tvViewMoreDeals = view.findViewById(R.id.tvViewMoreDeals);
        floatingButton = view.findViewById(R.id.floatingButton);
        helpLayout = view.findViewById(R.id.helpLayout);
    }

    @Override
    public void bindPixel() {
        // Each section gets fixed numbers through SizeUtil, the same on every device and whatever
        // amount of data later loads.
        mSizeUtil.setLinearLayout(categoryLayout,1080,250,0,0,0,0,Gravity.CENTER);
        mSizeUtil.setLinearLayout(giftLayout,1060,320,20,0,0,0,Gravity.CENTER);
        mSizeUtil.setLinearLayout(trendingLayout,1060,1450,20,0,0,0,Gravity.CENTER);
        mSizeUtil.setLinearLayout(productsLayout,1060,1000,20,0,0,0,Gravity.CENTER);
        mSizeUtil.setLinearLayoutMatchWidth(titleBar,160,0,0,0,0,0);
        mSizeUtil.setLinearLayout(sliderLayout,1060,560,20,0,0,0,Gravity.CENTER);
        mSizeUtil.setLinearLayout(sliderLayout2,1060,420,20,0,0,0,Gravity.CENTER);
        mSizeUtil.setLinearLayout(dealIcon,70,70,0,20,20,0,Gravity.CENTER);
        mSizeUtil.setLinearLayout(jammuIcon,70,70,0,20,20,0,Gravity.CENTER);
        mSizeUtil.setLinearLayout(floatingButton,150,150,0,20,20,0,Gravity.CENTER);
    }

    @Override
    public void bindListener() {
        // Each retry layout reruns only its own section's request, and each request method hides
        // the retry layout and shows the progress bar again before enqueueing.
        retryLayoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A category retry always calls load with offset 0.
                load(0);
            }
        });
        retryLayoutTopSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSliderTop();
            }
        });
        retryLayoutDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDeals();
            }
        });
        retryLayoutBottomSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSliderBottom();
            }
        });
        retryLayoutJammu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadJammu();
            }
        });
        // Tapping the search field only opens SearchAct; this class never reads text from it.
        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,SearchAct.class));
            }
        });
        tvViewMoreDeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DealViewMoreAct.class));
            }
        });
        // Shows the top slider's current position as a toast, e.g. "0" while the first banner is
        // showing.
        sliderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, slider.getCurrentPosition()+"", Toast.LENGTH_SHORT).show();
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a chat link aimed at one app package; resolveActivity returns null when
                // no installed app can handle it, so the tap then does nothing instead of
                // throwing.
                PackageManager packageManager = mContext.getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);

                // Any exception while building or starting the intent is printed and swallowed,
                // leaving the screen unchanged.
                try {
                    String url = "https://api.whatsapp.com/send?phone="+"+915550100000";
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void bindMethod() {
        // Categories scroll sideways in a single row, while both item grids lay out three columns
        // per row.
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        productsRecyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        trendingRecyclerView.setLayoutManager(new GridLayoutManager(mContext,3));

        // Only the bottom grid has nested scrolling turned off; the deals grid keeps its default.
        productsRecyclerView.setNestedScrollingEnabled(false);

        // The click handler looks the tapped index up in mTempCategories, e.g. index 3 sends
        // mTempCategories.get(3) to SubCategoryAct, so adapter positions must follow this list's
        // order.
        mainCategoryAdapterPagination = new MainCategoryAdapterPagination(mContext,mTempCategories, new MainCategoryAdapterPagination.onProductClick() {
            @Override
            public void click(int id) {
                Intent intent=new Intent(mContext, SubCategoryAct.class);
                intent.putExtra("selectedCategory",mTempCategories.get(id));
                startActivity(intent);
            }
        });
        // The load-more callback only logs the last category index, e.g. 11 when 12 are held;
        // posting defers it to a later run on the view's thread.
        mainCategoryAdapterPagination.setLoadMoreListener(new MainCategoryAdapterPagination.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                categoryRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int i = mTempCategories.size()-1;
                        System.out.println("MAIN CATEGORY : load more "+i);
                    }
                });
            }
        });
        categoryRecyclerView.setHasFixedSize(true);
        categoryRecyclerView.setAdapter(mainCategoryAdapterPagination);
        // The first category request starts only after the adapter exists, because its callback
        // calls notifyDataChanged on it.
        load(0);

        // A deal tap doesn't open a screen directly; it fetches the full product for the tapped
        // deal's id through getProduct.
        mDealAdapterPagination = new DealAdapterPagination(mContext, mDealList, new DealAdapterPagination.onProductClick() {
            @Override
            public void click(int id) {
                getProduct(mDealList.get(id).getId());
            }
        });
        trendingRecyclerView.setAdapter(mDealAdapterPagination);
        loadDeals();

        // Grid taps send the tapped JammuModel itself to JammuDetailsAct, with no further request.
        mJammuAdapterPagination = new JammuAdapterPagination(mContext, mJammuList, new JammuAdapterPagination.onProductClick() {
            @Override
            public void click(int id) {
                Intent intent=new Intent(mContext, JammuDetailsAct.class);
                intent.putExtra("selectedProduct",mJammuList.get(id));
                startActivity(intent);
            }
        });
        productsRecyclerView.setAdapter(mJammuAdapterPagination);
        loadJammu();

        // Both sliders load alongside the lists; they finish in any order, since each callback
        // touches only its own views and lists.
        getSliderTop();

        getSliderBottom();
    }

    /**
     * Adds one TextSliderView per URL, keyed by its index as a string; the LinkedHashMap keeps
     * insertion order, so slides follow the URL order. An empty list adds no slides but still
     * applies the transformer, indicator and 3000 ms duration.
     */
    private void Slider(ArrayList<String> url_maps) {
        HashMap<String,String> file_maps = new LinkedHashMap<String, String>();
        for (int i = 0; i <url_maps.size() ; i++) {
            System.out.println("MAIN BANNER : in slider "+url_maps.get(i));
            file_maps.put(i+"",url_maps.get(i));
        }

        // Slides are added in the order the keys were put, the banner indexes as strings, "0" to
        // "n-1".
        for(String name : file_maps.keySet()){
            TextSliderView textSliderView = new TextSliderView(mContext);
            System.out.println("MAIN BANNER : in hash map "+file_maps.get(name));
            textSliderView
                    .description("")
                    .image(file_maps.get(name))
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // The click ignores the slide passed in and uses the slider's current
                            // position, e.g. position 2 opens temp.get(2).getPro_id().
                            getProduct(temp.get(FragHome.this.slider.getCurrentPosition()).getPro_id());
                        }
                    })
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // Each slide's bundle carries its index string under "extra", e.g. "2" for the third
            // banner.
            textSliderView.getBundle()
                    .putString("extra",name);

            slider.addSlider(textSliderView);
        }
        // Display settings are applied once per call, after all slides have been added.
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(3000);
    }

    /**
     * Builds the bottom slider the same way Slider builds the top one, with taps resolved against
     * tempBottom.
     */
    private void Slider2(ArrayList<String> url_maps) {
        HashMap<String,String> file_maps = new LinkedHashMap<String, String>();
        for (int i = 0; i <url_maps.size() ; i++) {
            file_maps.put(i+"",url_maps.get(i));
        }

        for(String name : file_maps.keySet()){
            TextSliderView textSliderView = new TextSliderView(mContext);
            textSliderView
                    .description("")
                    .image(file_maps.get(name))
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // The parameter named slider here is the clicked slide; slider2 is the
                            // field, and its current position picks the entry in tempBottom.
                            getProduct(tempBottom.get(slider2.getCurrentPosition()).getPro_id());
                        }
                    })
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra",name);

            slider2.addSlider(textSliderView);
        }
        slider2.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider2.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider2.setCustomAnimation(new DescriptionAnimation());
        slider2.setDuration(3000);
    }

    /**
     * Fetches the main categories in one request whose JSON body is built from an empty map, so
     * the body is "{}" and the offset argument is not sent.
     */
    private void load(final int offset) {
        loadingBarCategory.setVisibility(View.VISIBLE);
        retryLayoutCategory.setVisibility(View.GONE);
        ArrayMap<String,String> arrayMap = new ArrayMap<>();
        // The body is built by hand as a JSON RequestBody rather than from a model object.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),(new JSONObject(arrayMap)).toString());
        api.getMovies(body).enqueue(new Callback<List<TempCategory>>() {
            @Override
            public void onResponse(Call<List<TempCategory>> call, Response<List<TempCategory>> response) {
                loadingBarCategory.setVisibility(View.GONE);
                System.out.println("MAIN CATEGORY : "+response.isSuccessful());
                if(response.isSuccessful()){
                    for (int i = 0; i <response.body().size() ; i++) {
                        System.out.println("MAIN CATEGORY : "+response.body().get(i).getImage());
                        // Skips entries with category id "37" and ids already in
                        // duplicateCategory, so repeating the same response adds nothing.
                        if(!response.body().get(i).getCategory_id().equals("37")) {
                            if (!duplicateCategory.contains(response.body().get(i).getCategory_id())) {
                                duplicateCategory.add(response.body().get(i).getCategory_id());
                                mTempCategories.add(response.body().get(i));
                            }
                        }
                    }
                    // The adapter is told once after the whole response has been merged, not per
                    // row.
                    mainCategoryAdapterPagination.notifyDataChanged();
                }
                // This check runs whatever the response status: with fewer than 10 categories
                // held, e.g. 7 after filtering, the adapter is told no more data is available.
                if (mTempCategories.size() < 10) {
                    mainCategoryAdapterPagination.setMoreDataAvailable(false);
                }
            }

            @Override
            public void onFailure(Call<List<TempCategory>> call, Throwable t) {
                // On a network failure the bar is replaced by the retry layout, and any categories
                // already shown stay.
                loadingBarCategory.setVisibility(View.GONE);
                retryLayoutCategory.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Appends a TempCategory("load") row as the last item and notifies its insertion, then
     * requests categories with cat_id set to offset.
     */
    private void loadMore(int offset) {
        mTempCategories.add(new TempCategory("load"));
        mainCategoryAdapterPagination.notifyItemInserted(mTempCategories.size() - 1);

        Map<String, Object> params = new ArrayMap<>();
        params.put("cat_id", offset);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),(new JSONObject(params)).toString());
        api.getMovies(body).enqueue(new Callback<List<TempCategory>>() {
            @Override
            public void onResponse(Call<List<TempCategory>> call, Response<List<TempCategory>> response) {
                if (response.isSuccessful()) {
                    // Drops the placeholder row before adding results; it has to still be the last
                    // row for this to remove the right item.
                    mTempCategories.remove(mTempCategories.size() - 1);
                    List<TempCategory> result = response.body();
                    // An empty page ends pagination; a non-empty page of only known ids adds
                    // nothing but leaves pagination on.
                    if (result.size() > 0) {
                        for (int i = 0; i < result.size(); i++) {
                            if (!duplicateCategory.contains(result.get(i).getCategory_id())) {
                                duplicateCategory.add(result.get(i).getCategory_id());
                                mTempCategories.add(result.get(i));
                            }
                        }
                    } else {
                        mainCategoryAdapterPagination.setMoreDataAvailable(false);
                    }
                    mainCategoryAdapterPagination.notifyDataChanged();
                }
            }
            @Override
            public void onFailure(Call<List<TempCategory>> call, Throwable t) {

            }
        });

    }

    /**
     * Fetches the top banners, keeps the whole response in temp for click lookups, appends each
     * image URL to topBanner and then builds the slider from topBanner.
     */
    private void getSliderTop() {
        loadingBarTopSlider.setVisibility(View.VISIBLE);
        retryLayoutTopSlider.setVisibility(View.GONE);
        apiTopBanner.getBanners().enqueue(new Callback<List<BannerModel>>() {
            @Override
            public void onResponse(Call<List<BannerModel>> call, Response<List<BannerModel>> response) {
                // Any response, successful or not, hides both the retry layout and the progress
                // bar.
                retryLayoutTopSlider.setVisibility(View.GONE);
                loadingBarTopSlider.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    // temp has to stay in slide order, because slide positions are used directly
                    // as indexes into it.
                    temp=response.body();
                    for (int i = 0; i <temp.size() ; i++) {
                        System.out.println("MAIN BANNER : "+temp.get(i).getImage());
                        topBanner.add(temp.get(i).getImage());
                    }
                    Slider(topBanner);
                }
            }

            @Override
            public void onFailure(Call<List<BannerModel>> call, Throwable t) {
                System.out.println("MAIN BANNER : "+t.getMessage());
                retryLayoutTopSlider.setVisibility(View.VISIBLE);
                loadingBarTopSlider.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the bottom banners into tempBottom, collects their image URLs into bottomBanner and
     * builds slider2 from them.
     */
    private void getSliderBottom() {
        retryLayoutBottomSlider.setVisibility(View.GONE);
        loadingBarBttomSlider.setVisibility(View.VISIBLE);
        apiBottom.getBanners().enqueue(new Callback<List<BannerModel>>() {
            @Override
            public void onResponse(Call<List<BannerModel>> call, Response<List<BannerModel>> response) {
                retryLayoutBottomSlider.setVisibility(View.GONE);
                loadingBarBttomSlider.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    tempBottom=response.body();
                    for (int i = 0; i <response.body().size() ; i++) {
                        // A failure reading one banner's image is printed and that banner is
                        // skipped, so the remaining banners still load.
                        try {
                            bottomBanner.add(response.body().get(i).getImage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("MAIN BANNER : "+e.getMessage());
                        }
                    }
                    Slider2(bottomBanner);
                }
            }

            @Override
            public void onFailure(Call<List<BannerModel>> call, Throwable t) {
                System.out.println("MAIN BANNER : "+t.getMessage());
                retryLayoutBottomSlider.setVisibility(View.VISIBLE);
                loadingBarBttomSlider.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears duplicatedeal before the request, so duplicate ids are caught only within the
     * response that arrives, e.g. ids 4, 9, 4 add two deals.
     */
    private void loadDeals() {
        retryLayoutDeal.setVisibility(View.GONE);
        loadingBarDeals.setVisibility(View.VISIBLE);
        duplicatedeal.clear();
        apigetCategory.getCategory().enqueue(new Callback<List<DealModel>>() {
            @Override
            public void onResponse(Call<List<DealModel>> call, Response<List<DealModel>> response) {
                loadingBarDeals.setVisibility(View.GONE);
                // Unlike the category and Jammu loaders, an unsuccessful HTTP status here also
                // shows the retry layout, not only a network failure.
                retryLayoutDeal.setVisibility(response.isSuccessful() ? View.GONE : View.VISIBLE);
                System.out.println("MAIN DEAL : "+response.isSuccessful());
                if(response.isSuccessful()){
                    for (int i = 0; i <response.body().size() ; i++) {
                        System.out.println("MAIN DEAL : "+response.body().get(i).getImage());
                        if(!duplicatedeal.contains(response.body().get(i).getId())) {
                            duplicatedeal.add(response.body().get(i).getId());
                            mDealList.add(response.body().get(i));
                        }
                    }
                    mDealAdapterPagination.notifyDataChanged();
                }
                // Runs for every response: fewer than 10 deals held, e.g. 6, tells the adapter no
                // more data is available.
                if (mDealList.size() < 10) {
                    mDealAdapterPagination.setMoreDataAvailable(false);
                }
            }

            @Override
            public void onFailure(Call<List<DealModel>> call, Throwable t) {
                loadingBarDeals.setVisibility(View.GONE);
                retryLayoutDeal.setVisibility(View.VISIBLE);
                System.out.println("MAIN DEAL : "+t.getMessage());
            }
        });
    }

    /**
     * Clears duplicate before the request, so a response with ids 5, 8, 5 adds only 5 and 8.
     */
    private void loadJammu() {
        retryLayoutJammu.setVisibility(View.GONE);
        loadingBarJammu.setVisibility(View.VISIBLE);
        duplicate.clear();
        apigetJammu.getJammu().enqueue(new Callback<List<JammuModel>>() {
            @Override
            public void onResponse(Call<List<JammuModel>> call, Response<List<JammuModel>> response) {
                loadingBarJammu.setVisibility(View.GONE);
                // An unsuccessful HTTP status hides the retry layout as well, so only onFailure
                // offers a retry for this section.
                retryLayoutJammu.setVisibility(View.GONE);
                System.out.println("MAIN DEAL : "+response.isSuccessful());
                if(response.isSuccessful()){
                    for (int i = 0; i <response.body().size() ; i++) {
                        System.out.println("MAIN DEAL : "+response.body().get(i).getImage());
                        if(!duplicate.contains(response.body().get(i).getId())) {
                            duplicate.add(response.body().get(i).getId());
                            mJammuList.add(response.body().get(i));
                        }
                    }
                    mJammuAdapterPagination.notifyDataChanged();
                }
                // Pagination is switched off whenever fewer than 10 items are held, including
                // after an unsuccessful response.
                if (mJammuList.size() < 10) {
                    mJammuAdapterPagination.setMoreDataAvailable(false);
                }
            }

            @Override
            public void onFailure(Call<List<JammuModel>> call, Throwable t) {
                loadingBarJammu.setVisibility(View.GONE);
                retryLayoutJammu.setVisibility(View.VISIBLE);
                System.out.println("MAIN DEAL : "+t.getMessage());
            }
        });
    }

    /**
     * Fetches one product by id and opens ProductDetailsAct with the first result; a new dialog is
     * created for each call and dismissed on both success and failure.
     */
    private void getProduct(String proId){
        selectedProduct.clear();
        placingDialog = new ProgressDialog(mContext);
        placingDialog.setMessage("Getting details, please wait.");
        placingDialog.show();
        // Non-cancelable, so back or outside taps can't close it while the request runs; setting
        // it after show still applies to the dialog on screen.
        placingDialog.setCancelable(false);

        Map<String, Object> params = new ArrayMap<>();
        // The body is a one-key JSON object, e.g. {"pro_id":"12"} for id "12".
        params.put("pro_id", proId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),(new JSONObject(params)).toString());
        System.out.println("SELECTED PRO : response : "+(new JSONObject(params)).toString());
        apigetSelectedProduct.getMovies(body).enqueue(new Callback<List<NewProductPojo>>() {
            @Override
            public void onResponse(Call<List<NewProductPojo>> call, Response<List<NewProductPojo>> response) {
                // The isShowing check keeps dismiss from running on a dialog that is already
                // closed.
                if(placingDialog.isShowing()){
                    placingDialog.dismiss();
                }
                if(response.isSuccessful()){
                    System.out.println("SELECTED PRO : response : "+response.body());
                    for (int i = 0; i <response.body().size(); i++) {
                        selectedProduct.add(response.body().get(i));
                    }
                    // Only the first returned product is opened. An empty list, or a fragment the
                    // user has left meanwhile, closes the dialog and opens nothing.
                    if(selectedProduct.size()>0 && isAdded()){
                        Intent intent=new Intent(mContext, ProductDetailsAct.class);
                        intent.putExtra("selectedProduct",selectedProduct.get(0));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<NewProductPojo>> call, Throwable t) {
                // On failure the dialog closes and nothing opens; the error is only printed, with
                // no message to the user.
                if(placingDialog.isShowing()){
                    placingDialog.dismiss();
                }
                System.out.println("SELECTED PRO : response : "+t.getMessage());
            }
        });
    }
}

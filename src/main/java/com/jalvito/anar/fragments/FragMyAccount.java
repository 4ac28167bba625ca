/*
 * Builds the account dashboard from stored user data and one server call. bindObjects creates the
 * getTotalCode service. bindViews reads the user from default SharedPreferences and PrefHelper and
 * fills in the code and welcome texts. It also wires three layout rows to open activities, hides
 * the change-password card for social logins, and ends by calling load. load posts the user id and
 * writes the returned expiry date into the total-code label. bindListener links the four cards and
 * the edit icon to their screens. bindMethod shows the profile image and user name.
 */
package com.jalvito.anar.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.jalvito.anar.BaseFrag;
import com.jalvito.anar.R;
import com.jalvito.anar.activitys.ChangePassAct;
import com.jalvito.anar.activitys.CodeAct;
import com.jalvito.anar.activitys.ForYouAct;
import com.jalvito.anar.activitys.TransectionsAct;
import com.jalvito.anar.api.getTotalCode;
import com.jalvito.anar.certy.GlideApp;
import com.jalvito.anar.customs.MobileDialog;
import com.jalvito.anar.utils.Constant;
import com.jalvito.anar.utils.PrefHelper;
import com.jalvito.anar.utils.ServiceGenerator;
import com.jalvito.anar.utils.SizeUtil;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragMyAccount extends BaseFrag {

    TextView username, tvCode, tvTotalCode, userNameTv;
    SizeUtil mSizeUtil;
    CardView cardTransections, cardChangePassword, cardCode, cardForYou, cardProfileImage;
    ImageView circleTrans, circleCp, circleCode, circleForYou, transIcon, passIcon, codeIcon,
            foryouIcon, editIcon, userImage;
    /**
     * Set in bindViews from default SharedPreferences under the keys user_id and user_name,
     * falling back to an empty string.
     */
    String user_name = null, user_id;
    public static int notificationCountCart = 0;

    @Override
    public void bindObjects(Context context) {
        // load, started from bindViews, calls this service, so bindObjects must have run before
        // bindViews.
        api = ServiceGenerator.createService(getTotalCode.class);
        mSizeUtil = new SizeUtil(context);
    }

    @Override
    public void bindViews(View view) {
        username = view.findViewById(R.id.user_name);
        tvCode = view.findViewById(R.id.tvCode);
        tvTotalCode = view.findViewById(R.id.tvTotalCode);
        userNameTv = view.findViewById(R.id.userNameTv);
        cardTransections = view.findViewById(R.id.cardTransections);
        cardChangePassword = view.findViewById(R.id.cardChangePassword);
        cardCode = view.findViewById(R.id.cardCode);
        cardForYou = view.findViewById(R.id.cardForYou);
        circleTrans = view.findViewById(R.id.circleTrans);
        circleCp = view.findViewById(R.id.circleCp);
        circleCode = view.findViewById(R.id.circleCode);
        circleForYou = view.findViewById(R.id.circleForYou);
        transIcon = view.findViewById(R.id.transIcon);
        passIcon = view.findViewById(R.id.passIcon);
        codeIcon = view.findViewById(R.id.codeIcon);
        foryouIcon = view.findViewById(R.id.foryouIcon);
        cardProfileImage = view.findViewById(R.id.cardProfileImage);
        userImage = view.findViewById(R.id.userImage);
        editIcon = view.findViewById(R.id.editIcon);
        // User data comes from two places: the default SharedPreferences here, and PrefHelper for
        // the code, name, login type and checkout id.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_id = sharedPreferences.getString("user_id", "");
        user_name = sharedPreferences.getString("user_name", "");
        // With nothing stored under GENRETED_CODE, the label reads "Generated Code : 0".
        tvCode.setText("Generated Code : " + new PrefHelper(getActivity()).get_STRING(Constant.GENRETED_CODE, "0"));
        username.setText("welcome " + new PrefHelper(getActivity()).get_STRING(Constant.USERNAME, ""));
        username.setText("welcome " + new PrefHelper(getActivity()).get_STRING(Constant.USERNAME, ""));
        LinearLayout l1 = view.findViewById(R.id.l1);
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TransectionsAct.class);
                startActivity(intent);
            }
        });

        LinearLayout l2 = view.findViewById(R.id.l2);
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangePassAct.class);
                startActivity(intent);
            }
        });

        LinearLayout forYouLayout = view.findViewById(R.id.forYouLayout);
        forYouLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ForYouAct.class);
                startActivity(intent);
            }
        });

        System.out.println("IS SOCIAL : " + new PrefHelper(getActivity()).get_BOOLEAN(Constant.isSocial, false));
        if (new PrefHelper(getActivity()).get_BOOLEAN(Constant.isSocial, false)) {
            // INVISIBLE keeps the card's space in the layout, unlike GONE, so the other cards stay
            // where they are.
            cardChangePassword.setVisibility(View.INVISIBLE);
        } else {
            cardChangePassword.setVisibility(View.VISIBLE);

        }

        // A new request goes out each time bindViews runs, using checkout_user_id or an empty
        // string if none was stored.
        load(new PrefHelper(getActivity()).get_STRING(Constant.checkout_user_id, ""));
    }


    private void load(String id) {
        // This local shadows the user_id field, so the field read in bindViews is left as it was.
        String user_id="";
        // Quotes are stripped in case the stored id kept them from a JSON string, so a stored "42"
        // in quotes is sent as 42.
        user_id= id.replaceAll("\"", "");

        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", user_id);

        RequestBody body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());

        System.out.println("MAIN CODE : response : " + new JSONObject(map).toString());

        Call<JsonObject> call = api.getCategory(body1);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                System.out.println("MAIN CODE : ***** " + response.body());
                // The null check is needed because a successful status can still come with no
                // parsed body.
                if (response.isSuccessful() && response.body() != null) {


                    // A JSON string prints with quotes, which are removed here. A JSON null, or a
                    // missing field, prints as the bare text null.
                    String sts = String.valueOf(response.body().get("expirydate"));
                    sts = sts.replaceAll("\"", "");

                    // For a missing or null expirydate, totalavaiable is reset to 0 and the label
                    // reads "Subscription Validity : null".
                    if (sts.equals("null")) {

                        totalavaiable = 0;
                    }
                    tvTotalCode.setText("Subscription Validity : " + sts);
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // On failure the message is only printed, and the label keeps whatever text the
                // layout gave it.
                System.out.println("MAIN CODE : ***** " + t.getMessage());
            }
        });
    }

    getTotalCode api;
    int totalavaiable = 0;

    @Override
    public void bindPixel() {
        mSizeUtil.setLinearLayout(cardTransections, 510, 510, 15, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(cardChangePassword, 510, 510, 15, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(cardCode, 510, 510, 15, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(cardForYou, 510, 510, 15, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(circleTrans, 70, 70, 0, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(circleCp, 70, 70, 0, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(circleCode, 70, 70, 0, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(circleForYou, 70, 70, 0, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(editIcon, 70, 70, 0, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(transIcon, 150, 150, 10, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(passIcon, 150, 150, 10, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(codeIcon, 150, 150, 10, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(foryouIcon, 150, 150, 10, 10, 10, 0, Gravity.CENTER);
        mSizeUtil.setLinearLayout(cardProfileImage, 150, 150, 0, 10, 10, 0, Gravity.CENTER);
    }

    @Override
    public void bindListener() {

        // The transaction, password and for-you cards open the same activities as the l1, l2 and
        // forYouLayout rows wired in bindViews. The code screen is reachable only from its card.
        // Each tap starts a new activity.
        cardTransections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TransectionsAct.class);
                startActivity(intent);
            }
        });

        cardChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangePassAct.class);
                startActivity(intent);
            }
        });

        cardForYou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ForYouAct.class);
                startActivity(intent);
            }
        });
        cardCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CodeAct.class);
                startActivity(intent);
            }
        });

        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MobileDialog gets the hosting activity to show itself in.
                new MobileDialog().showDialog(getActivity());
            }
        });
    }

    @Override
    public void bindMethod() {
        // Only social logins load a remote profile image; other users keep the image set in the
        // layout. While the image loads, and if it fails, the launcher drawable is shown.
        if (new PrefHelper(getActivity()).get_BOOLEAN(Constant.isSocial, false)) {
            GlideApp.with(getActivity())
                    .applyDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.anar_launcher)
                            .error(R.drawable.anar_launcher))
                    .load(new PrefHelper(getActivity()).get_STRING(Constant.PROFILE, ""))
                    .into(userImage);
        }

        // Unlike the welcome text, which falls back to an empty name, this label shows "UserName"
        // when no name is stored.
        userNameTv.setText(new PrefHelper(getActivity()).get_STRING(Constant.USERNAME, "UserName"));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.frag_my_account;
    }
}

package com.jalvito.anar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The hooks run in the same order as in the activity base, but views are found in the inflated
 * rootView rather than the window.
 */
public abstract class BaseFrag extends Fragment {

    /**
     * this your current context
     */
    Context mContext;

    /**
     * this is the root view
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResourceId(), container, false);

        // The host activity serves as the context for every hook.
        mContext = getActivity();

        // To create objects of all classes who are going to use in this class
        bindObjects(mContext);

        // finding view by id.
        bindViews(rootView);

        // To set managers and typefaces
        bindPixel();

        // To make ClickListeners, textChangeListeners
        bindListener();


        // This runs before rootView is returned, so the view is not yet attached to the container.
        bindMethod();


        return rootView;
    }

    /**
     * This method will inflates layout
     *
     * @return this will get the layout resource id
     */
    public abstract int getLayoutResourceId();

    /**
     * this method will binds or init the all the objects and classes
     */
    public abstract void bindObjects(Context context);

    /**
     * this method will bind the views
     */
    public abstract void bindViews(View rootView);

    /**
     * this method will set the font and manager
     */
    public abstract void bindPixel();

    /**
     * this method will bind the listener like clicklistner,text change listener
     */
    public abstract void bindListener();

    /**
     * this method will bind the main methods
     */
    public abstract void bindMethod();
}

package com.jalvito.anar.models;

import androidx.fragment.app.Fragment;

/**
 * A drawer row: title, icon, selection state, the fragment it loads (null when the row does
 * something else) and whether it is drawn as a separator line.
 */
public class DrawerPojo {
    private String name;
    private int resourceIcon;
    private boolean selected;
    private Fragment mFragment;
    private boolean line;

    public DrawerPojo(String name, int resourceIcon, boolean selected, Fragment mFragment, boolean line) {
        this.name = name;
        this.resourceIcon = resourceIcon;
        this.selected = selected;
        this.mFragment = mFragment;
        this.line = line;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourceIcon() {
        return resourceIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Fragment getmFragment() {
        return mFragment;
    }

    public boolean isLine() {
        return line;
    }
}

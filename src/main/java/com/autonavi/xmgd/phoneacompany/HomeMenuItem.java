/*
 * Base for home menu entries: title and icon resources for the row, plus an action that runs on
 * tap.
 */
package com.autonavi.xmgd.phoneacompany;

abstract class HomeMenuItem {

    final HomePageActivity activity;

    int iconRes;

    int titleRes;

    public HomeMenuItem(HomePageActivity homePageActivity, int title, int iconRes) {
        this.activity = homePageActivity;
        this.iconRes = iconRes;
        this.titleRes = title;
    }

    public abstract void execute();
}

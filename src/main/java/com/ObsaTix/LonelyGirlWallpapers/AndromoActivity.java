/*
 * Runs each screen's start-up in a fixed order: layout, then title, then loadAds, but only when
 * subclasses report ads both enabled and configured. loadAds does nothing unless a subclass
 * overrides it. Subclasses also supply a list of screen class names, which setupDrawer turns into
 * labelled drawer rows that start the chosen screen through ActivityLauncher.
 */
package com.ObsaTix.LonelyGirlWallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Base of the app's screens: lays out the screen, sets its title, loads its ads when they are
 * enabled and configured, and fills the navigation drawer.
 */
public abstract class AndromoActivity extends Activity
{
    static class ConfigHelper
    {
        /**
         * @return whether the app holds a setting (a string resource) of that name
         */
        boolean hasConfig(Context context, String name)
        {
            // getIdentifier returns 0 when no string resource has that name, so any nonzero id
            // means the setting exists, whatever its value.
            return context.getResources().getIdentifier(name, "string", context.getPackageName()) != 0;
        }
    }

    protected abstract String getTitleText();

    protected abstract boolean hasAdsConfig();

    protected abstract boolean isAdsEnabled();

    protected abstract String getScreenName();

    protected abstract void setLayout();

    public abstract String[] getActivityClasses();

    public void loadAds()
    {
    }

    @Override
    public void onCreate(android.os.Bundle icicle)
    {
        super.onCreate(icicle);
        setLayout();
        setTitle(getTitleText());
        // isAdsEnabled is asked first, so hasAdsConfig is never called when ads are off.
        if(isAdsEnabled() && hasAdsConfig()) {
            loadAds();
        }
    }

    /**
     * Lists the screens named by getActivityClasses() in the drawer; choosing one starts it.
     */
    protected void setupDrawer()
    {
        // Call only after setLayout: drawer_layout and drawer_list must already be in the content,
        // or findViewById returns null.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ListView drawerList = findViewById(R.id.drawer_list);
        final String[] classes = getActivityClasses();
        String[] labels = new String[classes.length];
        for (int i = 0; i < classes.length; i++) {
            // Each label is the manifest label of that screen's activity, read from its resolved
            // ActivityInfo; labels keep the order of classes, so row i starts classes[i].
            labels[i] = new Intent().setClassName(this, classes[i]).resolveActivityInfo(getPackageManager(), 0).loadLabel(getPackageManager()).toString();
        }
        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer.closeDrawers();
                ActivityLauncher.start(AndromoActivity.this, new Intent().setClassName(AndromoActivity.this, classes[position]));
            }
        });
    }
}

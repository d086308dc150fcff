/*
 * Builds a row of equal-width item views, one per added item, and keeps a list of fragments in the
 * same order, so one index addresses both. Calls chain in order: setContainer and addItem, and
 * optionally setDefaultSelectedItem and setListener, come before build, because build reads the
 * items and the container id. getFragmentAt and selectFragment need build to have filled the
 * fragments list. The fragments live in the hosting FragmentActivity's manager. Switching tabs
 * only shows and hides them, so each fragment keeps its state while another tab is shown.
 */
package com.zalberex.www.bgi.Common;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar. Items are added with their fragment class, title, colours and icons; build()
 * puts one fragment per item into the hosting activity's container and shows the default one. A
 * tap on an item shows its fragment, recolours the items and tells the listener.
 */
public class CommonTabBar extends LinearLayout {

    /**
     * Parallel to fragments: index i in both lists, and the i-th child view, are the same tab.
     */
    private final List<Item> items = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Null until setListener is called; an item click checks for null before calling it.
     */
    private TabBarSwitchedListener listener;
    /**
     * Stays 0 until setContainer is called; build passes it to every add, so it must be set first.
     */
    private int containerId;
    /**
     * Starts at 0, so the first item shows when no default is given. It is not range-checked: with
     * index 5 and three items, selectFragment hides all three fragments and marks none selected.
     */
    private int selectedIndex;

    public CommonTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(TabBarSwitchedListener listener) {
        this.listener = listener;
    }

    public CommonTabBar setContainer(int containerId) {
        this.containerId = containerId;
        return this;
    }

    public CommonTabBar addItem(Class fragmentClass, String title, String normalColor, String selectedColor,
                                int normalIcon, int selectedIcon) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // "ff0000" without the "#", so a bad colour fails here rather than at build.
        items.add(new Item(fragmentClass, title, Color.parseColor(normalColor), Color.parseColor(selectedColor),
                normalIcon, selectedIcon));
        return this;
    }

    public CommonTabBar setDefaultSelectedItem(int index) {
        selectedIndex = index;
        return this;
    }

    /**
     * Creates the item views and the fragments (reusing those the activity restored), then shows
     * the default item.
     */
    public void build() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            // The tags tab0, tab1 and so on let a recreated activity find the fragments its
            // manager restored, so they are reused instead of being added a second time over the
            // old ones.
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            if (fragment == null) {
                // The factory creates the fragment by class name, so each fragment class needs a
                // public no-argument constructor.
                fragment = manager.getFragmentFactory().instantiate(getContext().getClassLoader(),
                        item.fragmentClass.getName());
                transaction.add(containerId, fragment, "tab" + i);
            }
            fragments.add(fragment);
            // Width 0 with weight 1 gives every item an equal share of the bar's width.
            addView(item.createView(getContext(), i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The commit runs asynchronously. The show/hide transaction from selectFragment is
        // committed after it on the same manager, so it runs after the adds.
        transaction.commit();
        selectFragment(selectedIndex);
    }

    public Fragment getFragmentAt(int index) {
        return fragments.get(index);
    }

    /**
     * Shows the fragment at index, hides the others and recolours the items. The listener is not
     * called.
     */
    public void selectFragment(int index) {
        selectedIndex = index;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Every fragment gets either show or hide in one transaction. Before build the fragments
        // list is empty, so a call with items present throws IndexOutOfBoundsException.
        for (int i = 0; i < items.size(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
            items.get(i).setSelected(i == index);
        }
        transaction.commit();
    }

    private FragmentActivity getActivity() {
        Context context = getContext();
        // A view's context may be a wrapper, such as a themed one, so base contexts are unwrapped
        // until a FragmentActivity is reached. If none is found, the cast below throws
        // ClassCastException.
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    /**
     * An inner, non-static class, so its click handler can call the bar's selectFragment and read
     * its listener field.
     */
    private class Item {
        final Class fragmentClass;
        final String title;
        final int normalColor;
        final int selectedColor;
        final int normalIcon;
        final int selectedIcon;
        /**
         * Assigned in createView. setSelected uses both views, so they must exist before any
         * selection.
         */
        ImageView icon;
        TextView text;

        Item(Class fragmentClass, String title, int normalColor, int selectedColor, int normalIcon, int selectedIcon) {
            this.fragmentClass = fragmentClass;
            this.title = title;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
        }

        View createView(Context context, final int index) {
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(VERTICAL);
            view.setGravity(Gravity.CENTER);
            icon = new ImageView(context);
            // Converts 24dp to pixels for the screen density and truncates to int, for example 72
            // px at density 3.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    context.getResources().getDisplayMetrics());
            view.addView(icon, new LayoutParams(size, size));
            text = new TextView(context);
            text.setText(title);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            text.setGravity(Gravity.CENTER);
            view.addView(text);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectFragment runs before the listener, so selectedIndex and the item
                    // colours already match the tap when the listener is called.
                    selectFragment(index);
                    if (listener != null) {
                        listener.tabBarSwitched(index);
                    }
                }
            });
            return view;
        }

        void setSelected(boolean selected) {
            icon.setImageResource(selected ? selectedIcon : normalIcon);
            text.setTextColor(selected ? selectedColor : normalColor);
        }
    }
}

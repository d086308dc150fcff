// Stand-in for the Skeleton library's ViewSkeletonScreen: while shown, the skeleton layout takes the view's
// place in its parent; hide() puts the view back.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen {
    private final View actualView;
    private final int layoutRes;
    private View skeletonView;

    ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layoutRes = builder.layoutRes;
    }

    public void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null || skeletonView != null) {
            return;
        }
        skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layoutRes, parent, false);
        swap(parent, actualView, skeletonView);
    }

    public void hide() {
        if (skeletonView == null) {
            return;
        }
        swap((ViewGroup) skeletonView.getParent(), skeletonView, actualView);
        skeletonView = null;
    }

    private static void swap(ViewGroup parent, View out, View in) {
        int index = parent.indexOfChild(out);
        ViewGroup.LayoutParams params = out.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(in, index, params);
    }

    public static class Builder {
        private final View view;
        private int layoutRes;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int skeletonLayoutRes) {
            layoutRes = skeletonLayoutRes;
            return this;
        }

        /** The shimmer effect is not drawn by this stand-in. */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        /** Shimmer colour; not drawn by this stand-in. */
        public Builder color(int shimmerColor) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}

/*
 * RecyclerView holder that caches child views by id in a SparseArray, so findViewById normally
 * runs once per id per holder. Its setters return this for chaining.
 */
package com.norridor.doupreeducation.EduBaseManager.CommonAdapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.doupreeducation.R;
import com.squareup.picasso.Picasso;

/**
 * 通用列表项，缓存已查找的子控件
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A missing id caches null, so that id is looked up again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // An unchecked cast, so a view of the wrong type fails with ClassCastException at the
        // caller's assignment.
        return (V) view;
    }

    public BaseViewHolder setTitleText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public BaseViewHolder setImagePicasso(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // A null or empty url shows ic_head directly, and Picasso is not called.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_head);
        } else {
            // ic_head also shows while the image loads.
            Picasso.with(itemView.getContext()).load(url).placeholder(R.drawable.ic_head).into(imageView);
        }
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}

/*
 * Builds the rows of a pop-up menu in a RecyclerView, each row a plain TextView made in code. The
 * row at position i shows texts[i] with images[i] as its left picture and runs listeners[i] when
 * tapped. The row count comes from texts alone, so images and listeners must be at least as long.
 * A null texts array gives an empty menu.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The rows of a pop-up menu: each row's picture, text and click listener come from the same index. */
public class AddToAdapter extends RecyclerView.Adapter<AddToAdapter.Holder> {

    private final Activity activity;
    private final int[] images;
    private final String[] texts;
    private final View.OnClickListener[] listeners;

    public AddToAdapter(Activity activity, int[] images, String[] texts, View.OnClickListener[] listeners) {
        this.activity = activity;
        this.images = images;
        this.texts = texts;
        this.listeners = listeners;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(activity);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextColor(Color.BLACK);
        // These padding values are raw pixels, not dp, so rows look tighter on denser screens.
        row.setPadding(16, 12, 16, 12);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(texts[position]);
        // images[position] is a drawable resource id placed left of the text; the 0 in each other
        // slot leaves that side empty.
        holder.text.setCompoundDrawablesWithIntrinsicBounds(images[position], 0, 0, 0);
        holder.text.setOnClickListener(listeners[position]);
    }

    @Override
    public int getItemCount() {
        return texts == null ? 0 : texts.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}

package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each row is inflated from one layout and bound by convert.
 * The holder is told its position before convert runs.
 */
public abstract class CommRecycleAdapter<T> extends RecyclerView.Adapter<CommRecycleViewHolder> {

    protected List<T> list;
    protected Context context;
    private final int layoutId;

    public CommRecycleAdapter(List<T> list, Context context, int layoutId) {
        this.list = list;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public CommRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommRecycleViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(CommRecycleViewHolder holder, int position) {
        holder.setPos(position);
        convert(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public abstract void convert(CommRecycleViewHolder holder, T t);
}

/*
 * Each row inflates item_icon and shows icons[i] and titles[i], and one shared listener gets every
 * tap. The row count comes from titles alone, so icons must be at least as long or binding a row
 * throws.
 */
package com.dorrivio.imagefreecrop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.imagefreecrop.R;

/**
 * The editor's menu: one icon with its title an item. A tap on item i reports i and icons[i].
 */
public class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {

    private final Context context;
    private final String[] titles;
    private final int[] icons;
    /**
     * Must be set before any row is tapped, since onClick calls it without a null check.
     */
    private OnItemClickListener listener;

    public IconAdapter(Context context, String[] titles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public IconAdapter setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.ivIcon.setImageResource(icons[position]);
        holder.tvTitle.setText(titles[position]);
        // A new click listener is set on every bind, so a recycled row reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, icons[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}

/*
 * Shows newcomers in a RecyclerView as one header row at position 0, followed by one row per
 * NewComer. Adapter positions are shifted by one against the list: getItemCount adds one, and
 * onBindViewHolder reads items at position - 1. Avatars are loaded by Glide from the NewComer's
 * avatar, and a default drawable is used when there is none.
 */
package com.mibevo.internal.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mibevo.internal.R;
import com.mibevo.internal.model.NewComer;
import com.mibevo.internal.view.widgets.ATCTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NewComersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int HEADER_TYPE = 0;
    public static final int DATA_TYPE = 1;
    private final Activity context;
    private List<NewComer> items;

    public NewComersAdapter(List<NewComer> items, Activity context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the position with HEADER_TYPE's value of 0, so only position 0 is the header.
        // For example, position 3 gives DATA_TYPE and binds items.get(2).
        return position == HEADER_TYPE ? HEADER_TYPE : DATA_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_new_comer, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_new_comer, parent, false);
            holder = new NewComersViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header row needs no binding. Every other position holds a NewComersViewHolder,
        // because onCreateViewHolder chose the layout from the same view type.
        if (getItemViewType(position) != HEADER_TYPE) {
            NewComer newComer = items.get(position - 1);
            ((NewComersViewHolder) holder).title.setText(newComer.title);
            ((NewComersViewHolder) holder).position.setText(newComer.position);

            // With an avatar, Glide loads it as a bitmap, caches the source on disk, shows a 10%
            // thumbnail first and the default avatar while loading, with no animation. Without
            // one, the default drawable is set directly so a recycled row drops the previous
            // person's photo.
            if (newComer.hasAvatar()) {
                Glide.
                        with(context).
                        load(newComer.avatar).
                        asBitmap().
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().thumbnail(0.1f).
                        placeholder(R.drawable.avatar)

                        .into(((NewComersViewHolder) holder).avatar);

            } else {
                ((NewComersViewHolder) holder).avatar.setImageResource(R.drawable.avatar);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so not even the header is shown; an empty list gives 1 row,
        // the header alone.
        return items == null ? 0 : items.size() + 1;
    }

    /**
     * Holds the avatar, title and position views, looked up once when a data row is inflated.
     */
    public class NewComersViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatar;
        final ATCTextView title;
        final ATCTextView position;

        public NewComersViewHolder(View view) {
            super(view);
            this.avatar = (CircleImageView) view.findViewById(R.id.iv_new_comer);
            this.title = (ATCTextView) view.findViewById(R.id.tv_new_comer_title);
            this.position = (ATCTextView) view.findViewById(R.id.tv_new_comer_position);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}

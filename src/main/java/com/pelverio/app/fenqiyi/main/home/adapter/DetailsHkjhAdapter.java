/*
 * Shows a fixed number of rows, and every row gets the same three strings from the constructor
 * next to a term label. Only the label and the two edge views depend on the row's position. The
 * data can't be changed after construction, since nothing in this class writes these fields again,
 * so new values need a new adapter.
 */
package com.pelverio.app.fenqiyi.main.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverio.app.fenqiyi.R;

/**
 * 还款计划适配器
 */
public class DetailsHkjhAdapter extends RecyclerView.Adapter<DetailsHkjhAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Number of rows. getItemCount returns it, and onBindViewHolder compares each position with
     * count - 1 to find the last row.
     */
    private int count;
    private String zhk;
    private String bj;
    private String xf;

    public DetailsHkjhAdapter(Context mContext, int count, String zhk, String bj, String xf) {
        this.mContext = mContext;
        this.count = count;
        this.zhk = zhk;
        this.bj = bj;
        this.xf = xf;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the root's layout params from the XML are kept.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.details_hkjh_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Row 0 hides itemFirstView and is labelled "首期". Row count-1 hides itemLastView. Labels
        // are 1-based, so position 2 shows "3期". With count 1 only the first branch runs, so
        // itemLastView stays visible. Both are shown first, as a recycled holder may have hidden one.
        holder.itemFirstView.setVisibility(View.VISIBLE);
        holder.itemLastView.setVisibility(View.VISIBLE);
        if (position == 0) {
            holder.itemFirstView.setVisibility(View.INVISIBLE);
            holder.itemTerm.setText("首期");
        } else if (position == count - 1) {
            holder.itemTerm.setText((position + 1) + "期");
            holder.itemLastView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemTerm.setText((position + 1) + "期");
        }
        // These three texts don't depend on position, so every row shows the same amount values.
        holder.itemMoney.setText(zhk);
        holder.itemBj.setText(bj);
        holder.itemXf.setText(xf);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Not static, because the constructor needs the adapter's mContext to reach the assets for the
     * font.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView itemTerm, itemMoney, itemBj, itemXf;
        private View itemFirstView, itemLastView;

        public ViewHolder(View view) {
            super(view);
            itemTerm = view.findViewById(R.id.item_term);
            itemMoney = view.findViewById(R.id.item_money);
            itemBj = view.findViewById(R.id.item_bj);
            itemXf = view.findViewById(R.id.item_xf);
            itemFirstView = view.findViewById(R.id.item_first_view);
            itemLastView = view.findViewById(R.id.item_last_view);
            // The same asset font is loaded separately for each of the three fields. This happens
            // again for every holder the RecyclerView creates, but not on each bind.
            itemMoney.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "banner_zt.otf"));
            itemBj.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "banner_zt.otf"));
            itemXf.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "banner_zt.otf"));
        }
    }
}

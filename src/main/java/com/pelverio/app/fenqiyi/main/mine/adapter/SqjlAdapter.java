/*
 * Binds application-record rows into a RecyclerView. Each ContentBean in the list supplies the
 * text of six TextViews in one inflated item, and every holder applies a font from the app assets
 * to the money, rate and time fields. The adapter keeps the caller's list by reference, so changes
 * to that list appear after the caller notifies the adapter.
 */
package com.pelverio.app.fenqiyi.main.mine.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.main.mine.bean.SqjlBean;

import java.util.List;

public class SqjlAdapter extends RecyclerView.Adapter<SqjlAdapter.ViewHolder> {

    private Context mContext;
    private List<SqjlBean.DataBean.ContentBean> mList;

    public SqjlAdapter(Context context, List<SqjlBean.DataBean.ContentBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sqjl_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemTitle.setText(mList.get(position).getProductName());
        holder.itemMoney.setText(mList.get(position).getLoanAmount());
        // The rate gets a percent sign appended, so a value of 12.5 shows as 12.5%.
        holder.itemLl.setText(mList.get(position).getLoanInterestRate() + "%");
        holder.itemLlType.setText(mList.get(position).getLoanInterestType());
        holder.itemSqsj.setText(mList.get(position).getApplyTime());
        holder.itemSend.setText(mList.get(position).getStatus());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Not static, because the constructor needs the outer mContext to reach the assets.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView itemTitle;
        private TextView itemMoney;
        private TextView itemLl;
        private TextView itemLlType;
        private TextView itemSqsj;
        private TextView itemSend;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.item_title);
            itemMoney = itemView.findViewById(R.id.item_money);
            itemLl = itemView.findViewById(R.id.item_ll);
            itemLlType = itemView.findViewById(R.id.item_ll_type);
            itemSqsj = itemView.findViewById(R.id.item_sqsj);
            itemSend = itemView.findViewById(R.id.item_send);

            // The font file is loaded each time a holder is created, and only three of the six
            // views use it.
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "banner_zt.otf");
            itemMoney.setTypeface(typeface);
            itemLl.setTypeface(typeface);
            itemSqsj.setTypeface(typeface);
        }
    }

}

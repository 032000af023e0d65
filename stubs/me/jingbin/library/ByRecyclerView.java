// Stand-in for the me.jingbin.library library (ByRecyclerView), written for this app's calls only:
// a RecyclerView that asks for more rows at the end of the list and, once told there are no more,
// shows the no-more text as a last row (its adapter is wrapped to add that row).
package me.jingbin.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ByRecyclerView extends RecyclerView {
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;
    private OnLoadMoreListener loadMoreListener;
    private FooterAdapter footerAdapter;
    private String noMoreText = "";
    private boolean loading;
    private boolean noMore;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public ByRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ByRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ByRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    public void setTvNoMore(String text) {
        noMoreText = text;
        if (noMore && footerAdapter != null) footerAdapter.notifyItemChanged(footerAdapter.inner.getItemCount());
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** The pending load has finished and more may follow: hides the no-more row. */
    public void loadMoreComplete() {
        loading = false;
        showNoMore(false);
    }

    /** There is nothing more to load: shows the no-more row and stops asking. */
    public void loadMoreEnd() {
        loading = false;
        showNoMore(true);
    }

    private void showNoMore(boolean show) {
        if (noMore == show) return;
        noMore = show;
        if (footerAdapter == null) return;
        int at = footerAdapter.inner.getItemCount();
        if (show) footerAdapter.notifyItemInserted(at);
        else footerAdapter.notifyItemRemoved(at);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) checkLoadMore();
    }

    /** At the end of a list that has been scrolled (it does not all fit), ask once for more. */
    private void checkLoadMore() {
        if (loadMoreListener == null || loading || noMore || footerAdapter == null
                || footerAdapter.inner.getItemCount() == 0 || canScrollVertically(1) || !canScrollVertically(-1)) {
            return;
        }
        loading = true;
        // Posted: the listener may change the adapter, which RecyclerView refuses during a scroll or layout.
        post(() -> {
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        });
    }

    /** The caller's adapter plus a last row with the no-more text while noMore is set. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class FooterAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (noMore ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < inner.getItemCount() ? inner.getItemViewType(position) : FOOTER_TYPE;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != FOOTER_TYPE) return inner.onCreateViewHolder(parent, viewType);
            TextView text = new TextView(parent.getContext());
            int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
            text.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.GRAY);
            return new ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder.getItemViewType() == FOOTER_TYPE) ((TextView) holder.itemView).setText(noMoreText);
            else inner.onBindViewHolder(holder, position);
        }
    }
}

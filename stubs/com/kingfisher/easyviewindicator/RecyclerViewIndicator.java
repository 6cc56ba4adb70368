// Stand-in for com.kingfisher.easyviewindicator.RecyclerViewIndicator of
// com.kingfisherphuoc:easy-recyclerview-indicator (not served): a row of dots, one per item of the
// attached RecyclerView, the first visible item's dot filled. Only the members the app calls.
package com.kingfisher.easyviewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private int itemCount;
    private int currentPosition;

    public RecyclerViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (20 * getResources().getDisplayMetrics().density));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                    setCurrentPosition(((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
                }
            }
        });
        forceUpdateItemCount();
    }

    /** Re-reads the adapter's size. */
    public void forceUpdateItemCount() {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        itemCount = adapter == null ? 0 : adapter.getItemCount();
        setVisibility(itemCount > 1 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    public void setCurrentPosition(int position) {
        currentPosition = Math.max(0, position);
        invalidate();
    }

    public int getItemCount() {
        return itemCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 4f, gap = r * 3;
        float x = getWidth() / 2f - (itemCount - 1) * gap / 2f;
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == currentPosition ? 0xFF555555 : 0xFFBBBBBB);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, r, paint);
        }
    }
}

// Stand-in for com.smarteist.autoimageslider.SliderView (autoimageslider, not served on Maven
// Central): shows the adapter's current item and moves between items, by hand or on a timer.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Shows one page at a time, dropping the shown view and creating and binding a new holder from the
 * adapter on each move, and advances on a timer posted to the view's own queue; unlike the
 * library's SliderView, which pages through a swipeable ViewPager, there is no swiping and no view
 * reuse.
 */
public class SliderView extends FrameLayout {
    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_LEFT = 1;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private SliderViewAdapter adapter;
    private int position;
    private int scrollTimeInSec = 2;
    private int autoCycleDirection = AUTO_CYCLE_DIRECTION_RIGHT;
    private boolean forward = true;
    private boolean cycling;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (!cycling) return;
            if (autoCycleDirection == AUTO_CYCLE_DIRECTION_LEFT) slideToPreviousPosition();
            else if (autoCycleDirection == AUTO_CYCLE_DIRECTION_RIGHT) slideToNextPosition();
            else {
                int count = adapter == null ? 0 : adapter.getCount();
                if (forward && position >= count - 1) forward = false;
                else if (!forward && position <= 0) forward = true;
                setCurrentPagePosition(position + (forward ? 1 : -1));
            }
            postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        adapter.sliderView = this;
        setCurrentPagePosition(0);
    }

    public SliderViewAdapter getSliderAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setCurrentPagePosition(int newPosition) {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) return;
        position = ((newPosition % count) + count) % count;
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        addView(holder.itemView);
    }

    public int getCurrentPagePosition() {
        return position;
    }

    public void slideToNextPosition() {
        setCurrentPagePosition(position + 1);
    }

    public void slideToPreviousPosition() {
        setCurrentPagePosition(position - 1);
    }

    public void setScrollTimeInSec(int time) {
        scrollTimeInSec = time;
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        cycling = true;
        postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    public void stopAutoCycle() {
        cycling = false;
        removeCallbacks(cycle);
    }

    // Indicator and page-transform look: the stand-in draws no indicator and no transition.
    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setIndicatorSelectedColor(int color) {
    }

    public void setIndicatorUnselectedColor(int color) {
    }
}

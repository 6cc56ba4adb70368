/*
 * Dispatches view clicks on the Fallas calendar screen to one of three static handlers on
 * FallasCalendarActivity, picked by the mode given at construction. Mode 0 reaches
 * onDatePickerClick, 1 reaches onClearDateFilterClick, and any other value reaches
 * onDateFilterClick, each with the activity and the view.
 */
package es.dravafen.lanzadera.activities;

import android.view.View;

public final class FallasCalendarClickListener implements View.OnClickListener {

    public final int mode;
    public final FallasCalendarActivity activity;

    public FallasCalendarClickListener(FallasCalendarActivity calendarActivity, int mode) {
        this.mode = mode;
        this.activity = calendarActivity;
    }

    @Override
    public final void onClick(View view) {
        int executeMode = mode;
        FallasCalendarActivity target = activity;

        switch (executeMode) {
            case 0:
                FallasCalendarActivity.onDatePickerClick(target, view);
                return;
            case 1:
                FallasCalendarActivity.onClearDateFilterClick(target, view);
                return;
            default:
                FallasCalendarActivity.onDateFilterClick(target, view);
                return;
        }
    }
}

/*
 * Routes a view click to one of two static handlers on ExpandableListAdapter, handing over the
 * stored adapter, position and the clicked view; the action code given at construction picks the
 * handler.
 */
package es.dravafen.lanzadera.types;

import android.view.View;

public final class ExpandableClickListener implements View.OnClickListener {

    public final int action;
    public final ExpandableListAdapter adapter;
    public final int position;

   public ExpandableClickListener(ExpandableListAdapter adapter, int position, int action) {
      this.action = action;
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      // Only action 0 reaches the indicator handler; every other value, negative ones included,
      // falls to the header handler.
      switch (action) {
          case 0:
              ExpandableListAdapter.onGroupIndicatorClick(adapter, position, view);
              break;
          default:
              ExpandableListAdapter.onGroupHeaderClick(adapter, position, view);
              break;
             }
      }
}

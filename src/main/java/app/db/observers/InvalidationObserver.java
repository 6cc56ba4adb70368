/*
 * Registers for changes to the given Room tables and, whenever the tracker reports any of them
 * invalidated, invalidates the held LimitOffsetDataSource, whatever set of table names arrives.
 */
package app.db.observers;

import androidx.room.InvalidationTracker;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.Set;

public final class InvalidationObserver extends InvalidationTracker.Observer {
    public final LimitOffsetDataSource dataSource;

    public InvalidationObserver(LimitOffsetDataSource dataSource, String[] tables) {
        super(tables);
        this.dataSource = dataSource;
    }

    @Override
    public final void onInvalidated(Set<String> tables) {
        this.dataSource.invalidate();
    }
}

package app.db.observers;

import androidx.room.p_2;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.Set;

public final class InvalidationObserver extends p_2 {
    public final LimitOffsetDataSource dataSource;

    public InvalidationObserver(LimitOffsetDataSource dataSource, String[] strArr) {
        super(strArr);
        this.dataSource = dataSource;
    }

    /**
     * The set argument is ignored, and every call invalidates the whole data source.
     */
    @Override // androidx.room.p_2
    public final void b(Set set) {
        this.dataSource.invalidate();
    }
}

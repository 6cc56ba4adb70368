package layout;

import androidx.recyclerview.widget.RecyclerView;

/** Layout parameters of a list row: the given width and the height of its content. */
public class ItemLayoutParams extends RecyclerView.LayoutParams {
    public ItemLayoutParams(int width) {
        super(width, WRAP_CONTENT);
    }
}

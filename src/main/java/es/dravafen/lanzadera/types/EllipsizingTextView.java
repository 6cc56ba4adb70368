/*
 * TextView that shortens its own text to fit maxLines and appends "...", measuring with
 * StaticLayout instead of the platform ellipsize. Text set from outside is saved in fullText, and
 * the view is marked stale. At the next onDraw the view lays out fullText at the current width,
 * trims it, and writes the result back through setText. programmaticChange is raised during that
 * write so it is not taken for new content. Listeners are told whenever the ellipsized state
 * flips. maxLines and the line spacing are mirrored in fields so the measuring layout uses the
 * same settings the view draws with.
 */
package es.dravafen.lanzadera.types;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EllipsizingTextView
        extends AppCompatTextView {
    private static final String ELLIPSIS = "...";
    /**
     * Called from resetText only when isEllipsized changes; duplicates are allowed, so a listener
     * added twice is called twice.
     */
    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();
    private boolean isEllipsized;
    /**
     * Set when the text or maxLines changes, and cleared only by resetText, which runs from
     * onDraw.
     */
    private boolean isStale;
    /**
     * True only while resetText calls setText, so onTextChanged ignores the shortened string and
     * fullText keeps the complete text.
     */
    private boolean programmaticChange;
    /**
     * fullText and isStale have no initializers, so any value onTextChanged writes during the
     * super constructor is kept. maxLines and the spacing fields do have initializers, which is
     * why readSuperState reads them again.
     */
    private String fullText;
    /**
     * -1 means no limit; readSuperState and setMaxLines keep this in step with TextView.
     */
    private int maxLines = -1;
    private float lineSpacingMultiplier = 1.0F;
    private float lineAdditionalVerticalPadding = 0.0F;

    public EllipsizingTextView(Context context) {
        super(context);
        readSuperState();
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readSuperState();
    }

    public EllipsizingTextView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readSuperState();
    }

    private void readSuperState() {
        // Field initializers run after the super constructor's setters, so take the values back.
        // TextView reports Integer.MAX_VALUE when no limit is set; -1 means no limit here.
        int superMaxLines = super.getMaxLines();
        this.maxLines = superMaxLines == Integer.MAX_VALUE ? -1 : superMaxLines;
        this.lineSpacingMultiplier = getLineSpacingMultiplier();
        this.lineAdditionalVerticalPadding = getLineSpacingExtra();
    }

    /**
     * Measures at the current content width via getWidth(). That value is only meaningful after
     * layout, and resetText runs from onDraw, when the view already has a size.
     */
    private Layout createWorkingLayout(String text) {
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() -
                getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier,
                this.lineAdditionalVerticalPadding, false);
    }

    private void resetText() {
        int maxLines = getMaxLines();
        String workingText = this.fullText;
        Layout layout;
        boolean ellipsized;
        // A layout is built only when a limit exists; the assignment inside the condition lets the
        // same layout be reused for getLineEnd.
        if ((maxLines != -1) && ((layout = createWorkingLayout(workingText)).getLineCount() > maxLines)) {
            workingText = this.fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
            // Drop trailing characters until the text with the ellipsis fits in maxLines
            while (createWorkingLayout(workingText + "...").getLineCount() > maxLines) {
                workingText = workingText.substring(0, workingText.length() - 1);
            }
            workingText = workingText + "...";
            ellipsized = true;
        } else {
            ellipsized = false;
        }
        // Unchanged text is not written again. When it is written, onTextChanged ignores the write
        // and isStale is cleared below, so the redraw setText causes does not trim again.
        if (!workingText.equals(getText().toString())) {
            // The finally block resets the flag even if setText throws; otherwise every later
            // outside text change would be ignored.
            this.programmaticChange = true;
            try {
                setText(workingText);
            } finally {
                this.programmaticChange = false;
            }
        }
        this.isStale = false;
        // Listeners hear only transitions between fitting and truncated, not every redraw.
        if (ellipsized != this.isEllipsized) {
            this.isEllipsized = ellipsized;
            Iterator<EllipsizeListener> iterator = this.ellipsizeListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().ellipsizeStateChanged(ellipsized);
            }
        }
    }

    /**
     * Rejecting null here means resetText never calls a null listener.
     */
    public void addEllipsizeListener(EllipsizeListener ellipsizeListener) {
        if (ellipsizeListener == null) {
            throw new NullPointerException();
        }
        ellipsizeListeners.add(ellipsizeListener);
    }

    /**
     * Returns the mirrored value, -1 when there is no limit, where TextView would report
     * Integer.MAX_VALUE; resetText depends on -1.
     */
    @Override
    public int getMaxLines() {
        return maxLines;
    }

    public boolean isEllipsized() {
        return isEllipsized;
    }

    /**
     * Before trimming, platform ellipsizing is turned off so it adds no second ellipsis;
     * single-line views get MARQUEE instead. These calls go through super because this class's
     * setEllipsize discards its argument.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (isStale) {
            if (getMaxLines() != 1) {
                super.setEllipsize(null);
            } else {
                super.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            resetText();
        }
        super.onDraw(canvas);
    }

    /**
     * Any change not made by resetText replaces fullText and marks the view stale, so the text is
     * trimmed again at the next draw.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore,
                              int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!this.programmaticChange) {
            this.fullText = text.toString();
            this.isStale = true;
        }
    }

    public void removeEllipsizeListener(EllipsizeListener ellipsizeListener) {
        ellipsizeListeners.remove(ellipsizeListener);
    }

    /**
     * The body is empty, so ellipsize settings from callers are discarded; only onDraw sets the
     * mode, through super.
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
    }

    /**
     * Mirrors the spacing values for createWorkingLayout. This does not mark the view stale, so
     * trimmed text is measured again only after the text or maxLines changes.
     */
    @Override
    public void setLineSpacing(float lineAdditionalVerticalPadding, float lineSpacingMultiplier) {
        this.lineAdditionalVerticalPadding = lineAdditionalVerticalPadding;
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        super.setLineSpacing(lineAdditionalVerticalPadding, lineSpacingMultiplier);
    }

    /**
     * Marks the view stale so the next draw trims fullText to the new limit.
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        this.isStale = true;
    }

    /**
     * Receives true when the shown text becomes truncated and false when the full text fits again.
     */
    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }
}

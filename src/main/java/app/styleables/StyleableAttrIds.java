/*
 * Groups framework attribute ids as styleable arrays, where each id's position is the index for
 * reading it from a TypedArray obtained with that array.
 */
package app.styleables;

public abstract class StyleableAttrIds {
    public static final int[] animatedContainerAttrs = {android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration};
    public static final int[] animatedItemAttrs = {android.R.attr.id, android.R.attr.drawable};
    public static final int[] transitionAttrs = {android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId, android.R.attr.reversible};
    /**
     * Holds the same six ids in the same order as animatedContainerAttrs, so indexes agree between
     * the two.
     */
    public static final int[] containerAttrs = {android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration};
    public static final int[] itemAttrs = {android.R.attr.drawable};
}

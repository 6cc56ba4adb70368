package app.styleables;

/**
 * animatedContainerAttrs and containerAttrs hold equal values but are distinct arrays, so editing
 * one leaves the other unchanged.
 */
public abstract class StyleableAttrIds {
    public static final int[] animatedContainerAttrs = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] animatedItemAttrs = {16842960, 16843161};
    public static final int[] transitionAttrs = {16843161, 16843849, 16843850, 16843851};
    public static final int[] containerAttrs = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] itemAttrs = {16843161};
}

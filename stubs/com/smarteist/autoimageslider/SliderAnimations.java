// Stand-in for com.smarteist.autoimageslider.SliderAnimations (autoimageslider, not served on
// Maven Central): the page-transform names; the stand-in SliderView draws no transition.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}

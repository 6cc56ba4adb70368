// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.symbology.PictureMarkerSymbol: a picture with a size.
package com.esri.arcgisruntime.symbology;

import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.CompletedFuture;

/**
 * Holds a bitmap marker whose size starts at the image's intrinsic width and height and can then
 * be set.
 */
public class PictureMarkerSymbol extends Symbol {
  private final BitmapDrawable mImage;
  private float mWidth;
  private float mHeight;

  public PictureMarkerSymbol(BitmapDrawable image) {
    mImage = image;
    mWidth = image.getIntrinsicWidth();
    mHeight = image.getIntrinsicHeight();
  }

  public static ListenableFuture<PictureMarkerSymbol> createAsync(BitmapDrawable image) {
    return CompletedFuture.of(() -> new PictureMarkerSymbol(image));
  }

  public BitmapDrawable getImage() { return mImage; }

  public float getWidth() { return mWidth; }

  public void setWidth(float width) { mWidth = width; }

  public float getHeight() { return mHeight; }

  public void setHeight(float height) { mHeight = height; }
}

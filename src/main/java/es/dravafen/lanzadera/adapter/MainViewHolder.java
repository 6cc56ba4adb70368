/*
 * Holds the icon, label and card views of one grid tile and, when given screen dimensions, resizes
 * them so three tiles fit across the screen.
 */
package es.dravafen.lanzadera.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;

public class MainViewHolder extends RecyclerView.ViewHolder {
    final AppCompatImageView appIcon;
    final TextView appText;
    final LinearLayout cardApp;

    public MainViewHolder(View itemView) {
        super(itemView);
        appIcon = itemView.findViewById(R.id.appIcon);
        appText = itemView.findViewById(R.id.appText);
        cardApp = itemView.findViewById(R.id.cardApp);
    }

    public MainViewHolder(View itemView, float screenWidth, float screenHeight) {
        this(itemView);
        setViewHolderSize(screenWidth, screenHeight);
    }

    /**
     * Example for a 1080x1920 screen: the width is 360 - 20 = 340, the height is (1920/1080) x 340
     * x 0.75, about 453, and the icon is 238 square with 68 padding on each side. Widths above 600
     * are capped at 600. The views need layout params here, which inflating with a parent
     * supplies.
     */
    private void setViewHolderSize(float screenWidth, float screenHeight) {
        int width = (int) (screenWidth / 3) - 20;
        if(width > 600) width = 600;
        itemView.getLayoutParams().width = width;
        itemView.getLayoutParams().height = (int) ((screenHeight / screenWidth) * itemView.getLayoutParams().width * .75);
        cardApp.getLayoutParams().width = itemView.getLayoutParams().width;
        cardApp.getLayoutParams().height = itemView.getLayoutParams().height;
        appIcon.getLayoutParams().width = (int) (itemView.getLayoutParams().width * .7);
        appIcon.getLayoutParams().height = appIcon.getLayoutParams().width;
        int icoPadding = width/5;
        appIcon.setPadding(icoPadding, icoPadding, icoPadding, icoPadding);
    }
}

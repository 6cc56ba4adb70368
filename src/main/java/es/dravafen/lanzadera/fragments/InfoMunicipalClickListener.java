/*
 * Holds an InfoMunicipal instance plus two image views and two text views, and on a click hands
 * all of them and the clicked view to one of two static InfoMunicipal selection methods, so the
 * caller updates those views.
 */
package es.dravafen.lanzadera.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class InfoMunicipalClickListener implements View.OnClickListener {

    public final InfoMunicipal infoMunicipal;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;
    public final AppCompatImageView actionIcon;
    public final AppCompatTextView actionLabel;
    public final int action;

    public InfoMunicipalClickListener(InfoMunicipal infoMunicipal, AppCompatImageView iconView, AppCompatTextView titleView, AppCompatImageView actionIcon, AppCompatTextView actionLabel, int action) {
        this.action = action;
        this.infoMunicipal = infoMunicipal;
        this.iconView = iconView;
        this.titleView = titleView;
        this.actionIcon = actionIcon;
        this.actionLabel = actionLabel;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 calls selectSectionOne and every other code calls selectSectionZero, so the code
        // and the number in the method name do not correspond.
        switch (action) {
            case 0: {
                InfoMunicipal.selectSectionOne(this.infoMunicipal, this.iconView, this.titleView, this.actionIcon, this.actionLabel, view);
                break;
            }
            default: {
                InfoMunicipal.selectSectionZero(this.infoMunicipal, this.iconView, this.titleView, this.actionIcon, this.actionLabel, view);
                break;
            }
        }
    }
}

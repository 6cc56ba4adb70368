/*
 * Shows one zoomable image whose source is fixed by the newInstance arguments. With the external
 * flag set, photoURI is taken as a local file path and shown through a file URI; otherwise Glide
 * loads it, either as a drawable resource id or as a URL or other string.
 */
package es.dravafen.lanzadera.fragments;

import android.net.Uri;
import android.text.TextUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jsibbold.zoomage.ZoomageView;

import es.dravafen.lanzadera.R;

import java.io.File;

public class PhotoPreviewPages extends Fragment {
    public PhotoPreviewPages() {
        // Required empty public constructor
    }

    /**
     * Arguments survive fragment recreation, so onCreateView reads them instead of fields.
     */
    public static PhotoPreviewPages newInstance(String photoURI, String photoName, boolean isExternalImage) {
        PhotoPreviewPages fragment = new PhotoPreviewPages();
        Bundle args = new Bundle();

        args.putString("photoURI", photoURI);
        args.putString("photoName", photoName);
        args.putBoolean("external", isExternalImage);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.activity_previewimage_child, container, false);

        ZoomageView mBigImage = rootView.findViewById(R.id.mBigImage);
        // Expected non-null, which holds when the fragment was built through newInstance.
        Bundle bundle = getArguments();

        if(bundle.getBoolean("external"))
            mBigImage.setImageURI(Uri.fromFile(new File(bundle.getString("photoURI"))));
        else {
            // A drawable id comes as digits; the posters' galleries pass their image URLs.
            String photoURI = bundle.getString("photoURI");

            // Glide.with(this) ties the request to this fragment's lifecycle, so the load is
            // cleared when the fragment is destroyed.
            com.bumptech.glide.Glide.with(this).load(TextUtils.isDigitsOnly(photoURI) ? (Object) Integer.valueOf(photoURI) : photoURI).into(mBigImage);
        }

        return rootView;
    }
}

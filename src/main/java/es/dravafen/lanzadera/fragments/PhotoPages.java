/*
 * Manages one photo slot, stored as photo<N>.jpg in the app's files directory, where N is the
 * "position" argument. The camera button either captures into that file through a FileProvider URI
 * or, once a photo exists, opens PreviewImageActivity; the other button either picks an image or,
 * once one exists, offers to delete it. onActivityResult hands camera shots to PolishImage, which
 * rotates from EXIF and shrinks off the main thread, while picked images are decoded and shrunk by
 * saveImageBitmap on the main thread. mCurrentPhotoPath and existPhoto are the state every path
 * reads and updates.
 */
package es.dravafen.lanzadera.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.PreviewImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoPages extends Fragment {
    private AppCompatImageView photo;
    private AppCompatImageView selectPhoto, take_showPhoto;
    private ProgressBar progressBar;
    private TextView addPhoto;
    private LinearLayout buttons;

    /**
     * Absolute path of the slot file once set; briefly holds the picked content URI string during
     * a pick, and becomes null after a failed save.
     */
    private String mCurrentPhotoPath;

    private static final int REQUEST_TAKE_PHOTO = 100;
    private static final int REQUEST_PICK_IMAGE = 101;
    /**
     * Stays -1 until onCreateView reads the "position" argument; createImageFile and
     * saveImageBitmap do nothing while it is -1.
     */
    private int num_photo = -1;

    /**
     * 1048576 bytes is 1 MiB; both shrink loops keep halving until the written JPEG is no larger
     * than this.
     */
    private final long MAX_IMAGE_SIZE = 1048576;

    /**
     * Switches the buttons between add mode (camera, gallery icons) and have-photo mode (eye,
     * delete icons) and decides what each click does.
     */
    private boolean existPhoto = false;

    /**
     * Processes a camera result off the main thread: onPreExecute shows the spinner,
     * doInBackground rotates and shrinks the file, and onPostExecute shows the result or restores
     * the buttons. As an inner class it writes straight into the fragment's views and existPhoto.
     */
    @SuppressLint("StaticFieldLeak")
    public class PolishImage extends AsyncTask<Void, Bitmap, Bitmap> {
        /**
         * Copied at construction, so later changes to the fragment's path do not redirect this
         * task.
         */
        private final String mCurrentPhotoPath;

        private PolishImage(String mCurrentPhotoPath) {
            this.mCurrentPhotoPath = mCurrentPhotoPath;
        }

        @Override
        public Bitmap doInBackground(Void... params) {

            Bitmap newBitmap = null;

            try {

                // A null path skips all work and returns null, which onPostExecute treats as a
                // failure.
                if (mCurrentPhotoPath != null) {

                    File file = new File(mCurrentPhotoPath);

                    ExifInterface exif = new ExifInterface(mCurrentPhotoPath);

                    // Only the three pure rotation tags map to an angle; normal, missing or
                    // mirrored orientations leave angle at 0, an identity rotation.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

                    int angle = 0;

                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        angle = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        angle = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        angle = 270;
                    }

                    Matrix matrix = new Matrix();
                    matrix.postRotate(angle);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at half width and height, so a 4000x3000 shot arrives as 2000x1500,
                    // a quarter of the pixels.
                    options.inSampleSize = 2;

                    Log.d( "Imagen", "Compresión de imagen");
                    FileInputStream in = new FileInputStream(file);
                    Bitmap original;
                    try {
                        original = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        in.close();
                    }

                    // For 90 or 270 degrees, width and height swap, e.g. 2000x1500 becomes
                    // 1500x2000.
                    newBitmap = Bitmap.createBitmap(original, 0, 0,
                            original.getWidth(), original.getHeight(),
                            matrix, true);

                    // Writes the upright image back over the camera file at quality 100; the size
                    // check below reads this new file.
                    FileOutputStream out = new FileOutputStream(mCurrentPhotoPath);
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();

                    //Compress

                    while (file.length() > MAX_IMAGE_SIZE) {
                        // Each pass halves both sides and rewrites the file, e.g. 1500x2000 then
                        // 750x1000, until the JPEG is at most MAX_IMAGE_SIZE bytes; the bitmap
                        // returned matches what is on disk.
                        original = newBitmap;
                        newBitmap = Bitmap.createScaledBitmap(original,
                                original.getWidth() / 2,
                                original.getHeight() / 2, true);
                        out = new FileOutputStream(mCurrentPhotoPath);
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    }

                    return newBitmap;
                }

            } catch (IOException e) {
                // I/O and out-of-memory failures are only logged and fall through to return null.
                Log.w("TAG", "-- Error in setting image");
            } catch (OutOfMemoryError oom) {
                Log.w("TAG", "-- OOM Error in setting image");
            }

            return null;
        }

        @Override
        public void onPostExecute(Bitmap newBitmap) {
            super.onPostExecute(newBitmap);
            // On failure the spinner hides and the buttons return, while existPhoto and the icons
            // keep their previous state.
            if (newBitmap == null) {
                progressBar.setVisibility(View.INVISIBLE);
                buttons.setVisibility(View.VISIBLE);
                return;
            }
            existPhoto = true;

            // extractThumbnail scales and centre-crops to the ImageView's current size.
            Bitmap photoThumbnail = ThumbnailUtils.extractThumbnail(newBitmap, photo.getWidth(), photo.getHeight());

            photo.setImageBitmap(photoThumbnail);
            take_showPhoto.setImageResource(R.drawable.ic_eye);
            selectPhoto.setImageResource(R.drawable.ic_delete);
            addPhoto.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            buttons.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            buttons.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Sets mCurrentPhotoPath to photo<N>.jpg and returns that File without creating it on disk;
     * whoever writes to the path creates it. While num_photo is -1 it returns null and leaves the
     * path unchanged.
     */
    private File createImageFile() {
        File dir = getContext().getFilesDir().getAbsoluteFile();
        int index_photo = getNumPhoto();
        if(index_photo != -1) {
            String localPath = dir + "/photo" + index_photo + ".jpg";
            File image = new File(localPath);
            mCurrentPhotoPath = image.getAbsolutePath();

            return image;
        }
        return null;
    }

    /**
     * With a photo present this opens PreviewImageActivity for one local image, passing the slot
     * number as currentItem and the file path as photoURI0.
     */
    void onTakePhotoClick(View v) {
        if(!existPhoto)
            dispatchTakePictureIntent();
        else {
            Intent intent = new Intent(getContext(), PreviewImageActivity.class);

            intent.putExtra("count", 1);
            intent.putExtra("currentItem", getNumPhoto());
            intent.putExtra("external", true);
            intent.putExtra("photoURI0", mCurrentPhotoPath);
            startActivity(intent);
        }
    }

    /**
     * The camera starts only when some app can handle the capture intent and a slot path exists.
     * With EXTRA_OUTPUT the camera writes straight into the file, so onActivityResult reads the
     * file rather than data. The authority string has to match the app's declared FileProvider, or
     * getUriForFile throws.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = createImageFile();

            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        "es.dravafen.lanzadera.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Same two-mode switch as onTakePhotoClick: pick an image without a photo, offer deletion with
     * one.
     */
    void onSelectPhotoClick(View v) {
        if(!existPhoto)
            getPhotoFromFiles();
        else
            showDeleteDialog();
    }

    /**
     * Asks for any image type; the choice comes back to onActivityResult as a content URI in data.
     */
    private void getPhotoFromFiles() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_PICK_IMAGE);
    }

    /**
     * Shows nothing while the fragment is detached; discard passes the dialog on so it can be
     * dismissed after deleting, while cancel only dismisses.
     */
    private void showDeleteDialog() {
        if(getActivity() != null) {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_dialog);

            Button cancel = dialog.findViewById(R.id.cancel);
            Button discard = dialog.findViewById(R.id.discard);

            discard.setOnClickListener(v -> onDeletePhotoClick(dialog, v));

            cancel.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        }
    }

    /**
     * Deletes the slot file and returns the views to add mode; mCurrentPhotoPath still names the
     * deleted file until createImageFile resets it on the next capture or pick.
     */
    void onDeletePhotoClick(Dialog dialog, View v) {

        File file = new File(mCurrentPhotoPath);
        file.delete();

        existPhoto = false;
        photo.setImageResource(R.color.colorPrimary);
        take_showPhoto.setImageResource(R.drawable.ic_camera);
        selectPhoto.setImageResource(R.drawable.ic_image);
        addPhoto.setVisibility(View.VISIBLE);

        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful capture polishes the file at the path createImageFile set before launching.
        // The else branch also runs for pick results, but it deletes only for request 100,
        // REQUEST_TAKE_PHOTO.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            new PolishImage(mCurrentPhotoPath).execute();

        } else {
            //si se ha cancelado la foto, borrar el archivo (si existiese)
            if (requestCode == 100) {
                File file = new File(mCurrentPhotoPath);
                file.delete();
            }
        }

        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            Uri photoURI = data.getData();
            // Kept so a failed read or decode can restore the path held before the pick.
            String previousPath = mCurrentPhotoPath;

            try {
                if(getActivity() != null) {
                    progressBar.setVisibility(View.VISIBLE);

                    // Only temporary: createImageFile then replaces it with the slot path, and
                    // saveImageBitmap with the final path or null.
                    mCurrentPhotoPath = photoURI.toString();

                    // Decoded at half width and height, as the camera path does; unlike it, no
                    // EXIF rotation is done here, only the size loop in saveImageBitmap.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmapToSaveOnFile;
                    try (InputStream in = getActivity().getContentResolver().openInputStream(photoURI)) {
                        bitmapToSaveOnFile = BitmapFactory.decodeStream(in, null, options);
                    }

                    // Called for its side effect of moving mCurrentPhotoPath from the URI string
                    // to the slot file path.
                    createImageFile();
                    saveImageBitmap(bitmapToSaveOnFile);
                    // saveImageBitmap nulls the path after any failed write, including compress
                    // throwing when the decode returned null, and then only the spinner is hidden.
                    if (mCurrentPhotoPath == null) {
                        progressBar.setVisibility(View.INVISIBLE);
                        return;
                    }

                    // The thumbnail comes from the decoded bitmap, not the possibly halved copy
                    // written to disk.
                    Bitmap photoThumbnail = ThumbnailUtils.extractThumbnail(bitmapToSaveOnFile, photo.getWidth(), photo.getHeight());

                    photo.setImageBitmap(photoThumbnail);
                    existPhoto = true;

                    take_showPhoto.setImageResource(R.drawable.ic_eye);
                    selectPhoto.setImageResource(R.drawable.ic_delete);
                    addPhoto.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    buttons.setVisibility(View.VISIBLE);
                }
            } catch (IOException | OutOfMemoryError e) {
                // Restores the earlier path and hides the spinner; the buttons and icons keep
                // their previous mode.
                e.printStackTrace();
                mCurrentPhotoPath = previousPath;
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all state comes
     * from arguments and the saved bundle.
     */
    public PhotoPages() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path saved below, so a camera result that arrives after recreation still
        // finds the file to polish or delete.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * position becomes num_photo in onCreateView and the N of the file name, e.g. 2 maps to
     * photo2.jpg.
     */
    public static PhotoPages newInstance(int position) {
        PhotoPages fragment = new PhotoPages();
        Bundle args = new Bundle();

        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_photo, container, false);

        photo = rootView.findViewById(R.id.photo);
        buttons = rootView.findViewById(R.id.buttons);
        progressBar = rootView.findViewById(R.id.progressBar);

        selectPhoto = rootView.findViewById(R.id.selectPhoto);
        take_showPhoto = rootView.findViewById(R.id.take_showPhoto);
        addPhoto = rootView.findViewById(R.id.text_add_photo);

        photo.setImageResource(R.color.colorPrimary);

        // Assumes arguments were set, as newInstance does; until this line runs, num_photo is -1.
        num_photo = getArguments().getInt("position");

        take_showPhoto.setOnClickListener(this::onTakePhotoClick);
        selectPhoto.setOnClickListener(this::onSelectPhotoClick);

        File dir = getContext().getFilesDir().getAbsoluteFile();
        // Same name createImageFile builds, so a photo saved in an earlier session is found again.
        final File file = new File(dir + "/photo" + Integer.toString(num_photo) + ".jpg");

        // The thumbnail needs the ImageView's real size, so loading waits for a layout pass with
        // nonzero width and height, then the listener removes itself so the file is decoded only
        // once.
        if(file.exists()) {
            photo.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if(!(photo.getWidth() > 0 && photo.getHeight() > 0))
                                return;

                            photo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mCurrentPhotoPath = file.getAbsolutePath();

                            // Decoded at full size, unlike the half-size decodes in the camera and
                            // pick paths.
                            Bitmap bitmap_photo = BitmapFactory.decodeFile(file.getAbsolutePath());

                            Bitmap photoThumbnail = ThumbnailUtils.extractThumbnail(bitmap_photo, photo.getWidth(), photo.getHeight());

                            photo.setImageBitmap(photoThumbnail);
                            existPhoto = true;

                            take_showPhoto.setImageResource(R.drawable.ic_eye);
                            selectPhoto.setImageResource(R.drawable.ic_delete);
                            addPhoto.setVisibility(View.INVISIBLE);

                        }
                    });
        }

        return rootView;
    }

    /**
     * Writes image as photo<N>.jpg at quality 100, halves it until the file fits MAX_IMAGE_SIZE,
     * then sets mCurrentPhotoPath to it. Any exception, a null image included, deletes the file
     * and sets the path to null, which onActivityResult checks. Does nothing while num_photo is
     * -1.
     */
    private void saveImageBitmap(Bitmap image) {
        FileOutputStream out = null;
        Bitmap newBitmap = image;
        Bitmap original;

        File dir = getContext().getFilesDir().getAbsoluteFile();
        int index_photo = getNumPhoto();

        if(index_photo != -1) {
            try {

                String localPath = dir + "/photo" + index_photo;

                File file = new File(localPath + ".jpg");
                out = new FileOutputStream(file.getAbsolutePath());
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();

                //Compress

                while (file.length() > MAX_IMAGE_SIZE) {
                    // If a 2000x1500 image writes too large, it is rewritten at 1000x750, then
                    // 500x375, and so on until it fits.
                    original = newBitmap;
                    newBitmap = Bitmap.createScaledBitmap(original,
                            original.getWidth() / 2,
                            original.getHeight() / 2, true);
                    out = new FileOutputStream(file.getAbsolutePath());
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                }

                mCurrentPhotoPath = file.getAbsolutePath();

            } catch (Exception e) {
                e.printStackTrace();
                new File(dir + "/photo" + index_photo + ".jpg").delete();
                mCurrentPhotoPath = null;
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int getNumPhoto() {
        return num_photo;
    }
}

/*
 * Shared base for the app's screens: keeps the UI locale pinned to the app's stored language, sets
 * up the toolbar, shows error states and applies category icons. The backed-up locale is refreshed
 * from LocaleUtils in onCreate, onStop and onBackPressed. Each time, fixLocale rewrites the
 * activity and application configurations if their first locale differs. setActionBar runs in
 * onStart, after subclasses have set their layout and title in onCreate. A certificate-install
 * result with RESULT_OK reopens a URL stored in the launching intent's extras.
 */
package es.dravafen.lanzadera.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.types.IncidenceCategory;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code checked in onActivityResult; a successful result with it triggers
     * certificateInstalled.
     */
    public final int CODE_INSTALL_CERTIFICATE = 100;

    /**
     * Sentinel color meaning no tint; any other value is treated as a color resource id and
     * resolved with ContextCompat.getColor.
     */
    public final int NO_COLOR = -1;

    /**
     * Locale to enforce; it is null until onCreate, so fixLocale does nothing before then.
     */
    private Locale mBackedUpLocale = null;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public void certificateInstalled() {
        String openUrl = getIntent().getStringExtra("openUrl");
        String openUrlTitle = getIntent().getStringExtra("openUrlTitle");
        // Both extras must be present; removing them first means a later result cannot reopen the
        // same URL.
        if (openUrl != null && openUrlTitle != null) {
            getIntent().removeExtra("openUrl");
            getIntent().removeExtra("openUrlTitle");
            Utils.openUrl(this, openUrl, openUrlTitle);
        }
    }

    public void fixLocale() {
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        // Locale.equals compares language and country, so a configuration locale with a country
        // differs from a language-only backup and is rewritten to the backup's language with an
        // empty country.
        if (mBackedUpLocale != null && !conf.getLocales().get(0).equals(mBackedUpLocale)) {
            Locale.setDefault(mBackedUpLocale);
            Configuration newConf = new Configuration(conf);
            newConf.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));
            res.updateConfiguration(newConf, null);
        }

        // The application context has its own Resources, so the same check is repeated there to
        // keep strings resolved outside this activity in the same language.
        res = getApplicationContext().getResources();
        conf = res.getConfiguration();
        if (mBackedUpLocale != null && !conf.getLocales().get(0).equals(mBackedUpLocale)) {
            Locale.setDefault(mBackedUpLocale);
            Configuration newConf = new Configuration(conf);
            newConf.setLocale(new Locale(mBackedUpLocale.getLanguage(), mBackedUpLocale.getCountry()));
            res.updateConfiguration(newConf, null);
        }
    }

    // En caso de fallo, se muestra la vista de error del ViewFlipper con su imagen y texto
    public void showError(int resImage, String error, int color) {
        ViewFlipper viewFlipper = findViewById(R.id.viewFlipper);
        // Layouts without a ViewFlipper get a toast instead of an error view.
        if (viewFlipper == null) {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        } else {
            // Child 1 is taken to be the error view; its empty_image and empty_text are expected
            // to exist whenever the flipper does.
            viewFlipper.setDisplayedChild(1);

            AppCompatImageView imageView = findViewById(R.id.empty_image);

            if (color != NO_COLOR) {
                imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), color), PorterDuff.Mode.SRC_IN);
            }
            imageView.setImageResource(resImage);

            AppCompatTextView textView = findViewById(R.id.empty_text);
            textView.setText(error);
        }
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public void showError(int resImage, int error, int color) {
        showError(resImage, getString(error), color);
    }

    // En caso de fallo, se muestra el error en la imagen y el texto de la vista, sin ViewFlipper
    public void showErrorWithoutViewFlipper(int resImage, String error, int color) {
        AppCompatImageView imageView = findViewById(R.id.empty_image);

        // Without empty_image the error is only toasted; with an image but no empty_text, the
        // image is still set and the text goes to a toast.
        if (imageView == null) {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        } else {
            if (color != NO_COLOR) {
                imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), color), PorterDuff.Mode.SRC_IN);
            }
            imageView.setImageResource(resImage);

            TextView textView = findViewById(R.id.empty_text);

            if (textView == null) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            } else {
                textView.setText(error);
            }
        }
    }

    public void showErrorWithoutViewFlipper(int resImage, String error) {
        showErrorWithoutViewFlipper(resImage, error, NO_COLOR);
    }

    public void showError(int resImage, String error) {
        showError(resImage, error, NO_COLOR);
    }

    public void showError(int resImage, int error) {
        showError(resImage, error, NO_COLOR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_INSTALL_CERTIFICATE) {
            if (resultCode == RESULT_OK) {
                certificateInstalled();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reloads the stored language so resources are back in it before the previous screen is
        // shown.
        mBackedUpLocale = new Locale(LocaleUtils.getLang(this));
        fixLocale();
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackedUpLocale = new Locale(LocaleUtils.getLang(this));
        fixLocale();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow goes through onBackPressed, so it also runs the locale reset.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        setActionBar();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Reapplies the stored language once the screen is hidden.
        mBackedUpLocale = new Locale(LocaleUtils.getLang(this));
        fixLocale();
    }

    public void setActionBar() {
        View toolbar = findViewById(R.id.toolbar);
        // Only layouts with a view of id toolbar get an action bar; the title read here is
        // whatever onCreate set.
        if (toolbar != null) {
            this.setSupportActionBar((Toolbar)toolbar);
            //noinspection ConstantConditions
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            //noinspection ConstantConditions
            getSupportActionBar().setTitle(getTitle());

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(this, R.color.colorPrimary)));

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar color is derived from colorPrimary by Utils.manipulateColor.
            getWindow().setStatusBarColor(Utils.manipulateColor(ContextCompat.getColor(this, R.color.colorPrimary)));
        }
    }

    public void setIcon(AppCompatImageView imageView, Categorias categoria) {
        // A positive icon color resource tints the icon; otherwise the resource is shown with its
        // own colors. The background is tinted with the category color in both cases.
        if (categoria.getCategoriaIconColor() > 0) {
            Drawable drawable = AppCompatResources.getDrawable(this, categoria.getCategoriaIconM());
            imageView.setImageTintList(ColorStateList.valueOf(getResources().getColor(categoria.getCategoriaIconColor())));
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(categoria.getCategoriaIconM());
        }

        ViewCompat.setBackgroundTintList(imageView, ColorStateList.valueOf(getResources().getColor(categoria.getCategoriaColor())));
    }

    public void setIconIncidenceCategory(AppCompatImageView imageView, IncidenceCategory incidenceCategory) {
        // The image field holds Base64 text decoded with default flags; bytes that are not a
        // decodable image give a null bitmap, which leaves the view empty.
        byte[] b = Base64.decode(incidenceCategory.getImagen(), 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        imageView.setImageBitmap(bitmap);
        ViewCompat.setBackgroundTintList(imageView, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
    }

    public void setIconNavidad(AppCompatImageView imageView, Categorias categoria) {
        // Unlike setIcon, a positive icon color only switches to loading through
        // AppCompatResources; no tint is applied.
        if (categoria.getCategoriaIconColor() > 0) {
            Drawable drawable = AppCompatResources.getDrawable(this, categoria.getCategoriaIconM());
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(categoria.getCategoriaIconM());
        }

        ViewCompat.setBackgroundTintList(imageView, ColorStateList.valueOf(getResources().getColor(categoria.getCategoriaColor())));
    }
}

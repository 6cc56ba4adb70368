/*
 * Shows an embedded recycling web component inside a WebView and lets the component use the
 * camera. onCreate builds a small HTML page in memory, with CSS custom properties for colours and
 * font and a custom element that carries client-id and token attributes. It then loads the page
 * against a fixed base URL, so the remote script runs under that origin. A WebChromeClient answers
 * the page's permission requests, while the activity asks Android for the camera permission
 * separately, because WebView capture also needs the app-level permission.
 */
package es.dravafen.lanzadera.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebViewReciclajeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_reciclaje);
        setTitle(R.string.coach_de_reciclaje);
        // init web view
        WebView webView = this.findViewById(R.id.webViewReciclaje);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();

        // The component arrives as a script, so JavaScript must be on; DOM storage gives it
        // localStorage and sessionStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // The request is granted or denied on the UI thread.
                WebViewReciclajeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> requestedResources = Arrays.asList(request.getResources());
                        List<String> allowedResources = new ArrayList<>();
                        // Only video capture is granted. For example, a request for audio and
                        // video gets video alone, and an audio-only request is denied.
                        if (requestedResources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                            allowedResources.add(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
                        }
                        if (!allowedResources.isEmpty()) {
                            request.grant(allowedResources.toArray(new String[0]));
                        }else {
                            request.deny();
                        }
                    }
                });
            }
        });

        // Each %s is filled in order by the String.format call below: eight colours, then a font
        // family.
        String variables = ":root { " +
                "--nasta-main: %s; " +
                "--nasta-mainActive: %s; " +
                "--nasta-mainDisabled: %s; " +
                "--nasta-secondary: %s; " +
                "--nasta-secondaryDark: %s; " +
                "--nasta-secondaryMiddle: %s; " +
                "--nasta-secondaryLight: %s; " +
                "--nasta-secondarySuperDark: %s; " +
                "--nasta-font: %s;" +
                " }";

        String colorsVars = String.format(variables, "#4b858e", "#2c4e54", "#9db8bc",
                "#a3d5cd","#9ac6bf","#c8e7e2","#e8f6f3","#7baaa3",
                "'Montserrat', sans-serif");
        String html = "<html><head><style>"+colorsVars +"</style></head><body>" +
                "<recycling-app client-id='%s' token='%s'></recycling-app>" +
                "<script src='https://recycling.nastaeco.com/recycling.umd.js'></script></body></html>";
        String clientId = "YOUR_CLIENT_ID";
        String token = "YOUR_TOKEN";
        // The LANGUAGE_VA_INDEX setting yields "va", and any other language yields "es".
        String language = LocaleUtils.getLangInt(this) == Language.LANGUAGE_VA_INDEX? "va" : "es";
        html = String.format(html,  clientId, token,language);
        webView.loadDataWithBaseURL("https://recycling.nastaeco.com/",html,"text/html", "UTF-8",null);

        // The request is made only while the camera permission is not granted, and request code 1
        // is the code onRequestPermissionsResult would receive.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA}, 1);
        }
    }
}

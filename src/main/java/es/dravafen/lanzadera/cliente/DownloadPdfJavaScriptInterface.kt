package es.dravafen.lanzadera.cliente

import android.content.Context
import android.util.Base64
import android.webkit.JavascriptInterface
import es.dravafen.lanzadera.utils.Utils
import java.io.File
import java.io.FileOutputStream
import kotlin.text.Regex

class DownloadPdfJavaScriptInterface(val context: Context) {
    /**
     * Get the base64 string as a parameter and passes to a method to convert and store as a PDF format
     */
    @JavascriptInterface
    fun getBase64FromBlobData(base64Data: String, fileName: String) {
        convertBase64StringToPdfAndStoreIt(base64Data, fileName)
    }

    /**
     * Convert the base64 string and save the PDF in to a file provided by fileName parameter
     */
    private fun convertBase64StringToPdfAndStoreIt(base64PDf: String, fileName: String) {
        val rootPath = context.filesDir
        val fileDirectory = File("$rootPath/$fileName")
        if (!fileDirectory.canonicalPath.startsWith(rootPath.canonicalPath + File.separator)) {
            return
        }
        val pdfAsBytes = Base64.decode(base64PDf.replaceFirst(Regex("^data:application/pdf;base64,"), ""), 0)

        FileOutputStream(fileDirectory, false).use { os ->
            os.write(pdfAsBytes)
            os.flush()
        }

        if(fileDirectory.exists()) {
            Utils.openFile(context, fileDirectory, "pdf")
        }
    }

    /**
     * Get a Javascript method as a String that will convert the bloburl to to base64
     */
    fun getBase64StringFromBlobUrl(blobUrl: String, fileName: String): String {
        return if (blobUrl.startsWith("blob")) {
            ("javascript: var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '" + blobUrl + "', true);" +
                    "xhr.setRequestHeader('Content-type','application/pdf');" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "        var blobPdf = this.response;" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(blobPdf);" +
                    "        reader.onloadend = function() {" +
                    "            base64data = reader.result;" +
                    "            Android.getBase64FromBlobData(base64data, '" + fileName + "');" +
                    "        }" +
                    "    }" +
                    "};" +
                    "xhr.send();")
        } else "javascript: console.log('It is not a Blob URL');"
    }
}

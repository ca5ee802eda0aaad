/*
 * Downloads a document from the server into a pdfs folder under the app's file path, then reports
 * progress, success or failure through hook methods. The constructor builds the URL and target
 * path, creates the folder and starts an asynchronous GET. The response handler writes the whole
 * body to disk, then calls onComplete with the path or onFail. The hooks are empty here, so
 * callers receive results only by overriding them in a subclass.
 */
package be.cyvarix.app2bizz.tools;

import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.model.classes.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.Header;

public class DownloadFile {

    /**
     * Starts as the folder path, then becomes the full file path once the file name is appended;
     * the response handler reads it.
     */
    private String filePath;

    /**
     * Empty by default, like the two hooks below; override to react to the download.
     */
    public void onComplete(String filepath){}
    public void onProgressDownload(int progress){}
    public void onFail(){}

    public DownloadFile(Document document){

        String url = AppConstants.SERVER_URL + document.file_path;
        filePath = AppConstants.FILE_PATH + "/pdfs/";
        new File(filePath).mkdirs();
        // Slashes in the title and type become dashes so the name stays a single file in the
        // folder, e.g. title "a/b" with type "pdf" gives "a-b.pdf".
        filePath += document.title.replaceAll("/","-")+"."+document.document_type.replaceAll("/","-");

        VEAsyncHttpClient client = new VEAsyncHttpClient();

        client.get(url, new VEHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println("Success");
                OutputStream optStream = null;
                try {
                    // onComplete runs only after write and close succeed. An exception here calls
                    // onFail, and the stream is closed either way.
                    optStream = new FileOutputStream(new File(filePath));
                    try {
                        optStream.write(responseBody);
                    } finally {
                        optStream.close();
                    }
                    onComplete(filePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onFail();
                } catch (IOException e) {
                    e.printStackTrace();
                    onFail();
                }



            }

            @Override
             public void onProgress(int bytesWritten, int totalSize){
                System.out.println("taotal = " + totalSize);
                System.out.println("bytes = " + bytesWritten);
                super.onProgress(bytesWritten, totalSize);
                // total size is unknown (or nothing written yet) when not positive
                if (totalSize > 0) {
                    // Multiplying as a long keeps large byte counts from overflowing int, e.g. 512
                    // of 2048 bytes gives 25.
                    onProgressDownload((int) (bytesWritten * 100L / totalSize));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The body is printed only when present, since it may be null on failure.
                onFail();
                System.out.println("Failure");
                if(responseBody != null)
                    System.out.println(new String(responseBody));
            }
        });
    }
}

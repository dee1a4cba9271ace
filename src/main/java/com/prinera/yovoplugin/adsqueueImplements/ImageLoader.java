/*
 * Downloads and decodes one image from the first URL passed to execute, off the main thread.
 * Failures call loadingFailed from that background thread, and the decoded bitmap, or null,
 * reaches the subclass's onPostExecute.
 */
package com.prinera.yovoplugin.adsqueueImplements;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class ImageLoader extends AsyncTask<URL, Void, Bitmap> {
    @Override
    protected Bitmap doInBackground(URL... params) {
        // Called with no URL, it returns null without calling loadingFailed.
        if(params.length <= 0) return null;

        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = params[0];
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting and reading each give up after 13 seconds by throwing, which the catch
            // below turns into loadingFailed.
            urlConnection.setConnectTimeout(13000);
            urlConnection.setReadTimeout(13000);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            InputStream in = urlConnection.getInputStream();
            // decodeStream can return null without throwing: bytes that don't decode fail the load too.
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) loadingFailed();
        }
        catch (Exception e)
        {
            loadingFailed();
            e.printStackTrace();
        }
        finally {
            // The connection is closed on every path, success or failure.
            if(urlConnection != null) urlConnection.disconnect();
        }

        return bitmap;
    }

    protected abstract void loadingFailed();
}

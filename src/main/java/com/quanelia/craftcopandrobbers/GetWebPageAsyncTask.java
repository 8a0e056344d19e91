package com.quanelia.craftcopandrobbers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the page at the given address over http and hands its body to onWebPageFound. A failed
 * connection hands on "fail loading"; an answer other than 200 calls onWebPagenotFound. The
 * context is not needed.
 */
public class GetWebPageAsyncTask extends AsyncTask<Void, Void, String> {

    public interface GetWebPageInterface {
        void onWebPageFound(String result);
        void onWebPagenotFound();
    }

    private String address;
    private GetWebPageInterface Observer = null;
    /**
     * Written only inside doInBackground before it returns; AsyncTask runs onPostExecute after
     * that, so the flag read there is final.
     */
    private boolean notFound = false;

    public GetWebPageAsyncTask(Context c, String address, GetWebPageInterface ObserverIn) {
        this.address = address;
        Observer = ObserverIn;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://" + address).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                notFound = true;
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder page = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line ends, so each line gets '\n' back; a body "{}" without a
                // final newline comes back as "{}\n".
                page.append(line).append('\n');
            }
            reader.close();
            return page.toString();
        } catch (IOException e) {
            Log.d("smartties", "GetWebPage " + e);
            return "fail loading";
        } finally {
            // Runs on every exit, including the non-200 return and the IOException path.
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (notFound) {
            Observer.onWebPagenotFound();
        } else {
            Observer.onWebPageFound(result);
        }
    }
}

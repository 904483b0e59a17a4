/*
 * Fetches a VersionInfoDto from a URL on a background thread and hands it to a
 * VersionCheckCallback on the main thread, cast to T. A failed request or an empty body leaves the
 * result null, and then no callback is made. The callback type parameter must be VersionInfoDto or
 * a supertype of it for the cast to hold where the callback uses the value.
 */
package com.valvara.commons.task;

import android.os.AsyncTask;
import android.util.Log;

import com.valvara.commons.FourgFactory;
import com.valvara.commons.dto.VersionInfoDto;
import com.valvara.commons.task.callback.VersionCheckCallback;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class VersionCheckAsyncTask<T> extends AsyncTask<Void, Void, VersionInfoDto>  {

    /**
     * The tag is this class's fully qualified name, which is used for error logging.
     */
    private String TAG = VersionCheckAsyncTask.class.getName();

    private String url;

    private VersionCheckCallback<T> callBack;

    public VersionCheckAsyncTask(String url, VersionCheckCallback<T> callBack) {
        this.url = url;
        this.callBack = callBack;
    }

    /**
     * Starts the single background run; each instance can be executed only once.
     */
    public void execute() {
        super.execute();
    }

    @Override
    protected VersionInfoDto doInBackground(Void... params) {
        VersionInfoDto t = null;

        try {
            // Building the RestTemplate inside the try means a failure during setup is also logged
            // and returns null, rather than crashing the background thread.
            RestTemplate restTemplate = new RestTemplate(FourgFactory.createHttpComponentsClientHttpRequestFactory());
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

            t = restTemplate.getForObject(url, VersionInfoDto.class);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return t;
    }

    @Override
    protected void onPostExecute(VersionInfoDto versionInfo) {
        if (versionInfo != null) {
            // This unchecked cast is erased, so a wrong T surfaces as a ClassCastException inside
            // the callback, not here.
            callBack.onSuccess((T)versionInfo);
        }
    }

}

/*
 * Fetches a JSON array of NewsItem from a URL on a background thread, wraps it in a NewsList and
 * passes it to a RestCallback on the main thread. T must be NewsList or a supertype of it, because
 * the result is cast to T without a check. Any exception is logged and yields a null result, so
 * the callback is simply not called and the caller gets no signal.
 */
package com.valvara.commons.task;

import android.os.AsyncTask;
import android.util.Log;

import com.valvara.commons.FourgFactory;
import com.valvara.commons.model.NewsItem;
import com.valvara.commons.model.NewsList;
import com.valvara.commons.task.callback.RestCallback;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class NewsItemsFetchAsyncTask<T> extends AsyncTask<Void, Void, T>  {

    /**
     * The tag is taken from RestConnect's class name, so log lines from this task appear under
     * that tag.
     */
    private String TAG = RestConnect.class.getName();

    private String url;

    private RestCallback<T> callBack;

    public NewsItemsFetchAsyncTask(String url, RestCallback<T> callBack) {
        this.url = url;
        this.callBack = callBack;
    }

    /**
     * Starts the task with no parameters; an AsyncTask instance runs only once, and a second
     * execute throws IllegalStateException.
     */
    public void execute() {
        super.execute();
    }

    @Override
    protected T doInBackground(Void... params) {
        T t = null;

        RestTemplate restTemplate = new RestTemplate(FourgFactory.createHttpComponentsClientHttpRequestFactory());
        // The added Jackson converter maps the JSON body onto NewsItem[].
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

        try {
            final NewsItem[] newsItems =  restTemplate.getForObject(url, NewsItem[].class);
            // The cast is erased at runtime, so a mismatched T fails only where the callback uses
            // the value; an empty body gives a NewsList whose array is null, which still reaches
            // the callback.
            t = (T) new NewsList(newsItems);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return t;
    }

    @Override
    protected void onPostExecute(T newsList) {
        // A null value here means the fetch failed, and the failure is dropped silently.
        if (newsList != null) {
            callBack.onSuccess(newsList);
        }
    }

}

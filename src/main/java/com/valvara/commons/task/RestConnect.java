/*
 * Generic background GET: fetches the URL, converts the JSON body into an instance of the given
 * class and passes it to a RestCallback on the main thread. The class token is needed because T is
 * erased at runtime, so Jackson needs the concrete type. Errors and empty bodies both produce null
 * and no callback; UpgradeUtil uses this task for its version check.
 */
package com.valvara.commons.task;

import android.os.AsyncTask;
import android.util.Log;

import com.valvara.commons.FourgFactory;
import com.valvara.commons.task.callback.RestCallback;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class RestConnect<T> extends AsyncTask<Void, Void, T> {

	private String TAG = RestConnect.class.getName();

	private String url;

	private RestCallback<T> callBack;

	private final Class<T> clazz;

	public RestConnect(String url, RestCallback<T> callBack,
			Class<T> cls) {
		this.url = url;
		this.clazz = cls;
		this.callBack = callBack;
	}

	/**
	 * Runs the GET once; the same instance cannot be executed again.
	 */
	public void execute() {
		super.execute();
	}

	@Override
	protected T doInBackground(Void... params) {
		T t = null;

		RestTemplate restTemplate = new RestTemplate(
				FourgFactory
						.createHttpComponentsClientHttpRequestFactory());
		restTemplate.getMessageConverters().add(
				new MappingJackson2HttpMessageConverter());

		try {
			// Returns null for an empty body, which onPostExecute treats the same as a failure.
			t = restTemplate.getForObject(url, clazz);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

		return t;
	}

	@Override
	protected void onPostExecute(T result) {
		if (result != null) {
			callBack.onSuccess(result);
		}
	}

}

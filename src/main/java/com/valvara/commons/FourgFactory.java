/*
 * Supplies the HTTP request factory that each REST task here builds its RestTemplate on.
 */
package com.valvara.commons;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

public class FourgFactory {

	/**
	 * Each call returns a new Apache HttpComponents factory with read and connect timeouts of
	 * 10000 milliseconds.
	 */
	public static HttpComponentsClientHttpRequestFactory createHttpComponentsClientHttpRequestFactory() {
		HttpComponentsClientHttpRequestFactory httpComponentsClientHttpRequestFactory = new HttpComponentsClientHttpRequestFactory();

		httpComponentsClientHttpRequestFactory.setReadTimeout(10000);
		httpComponentsClientHttpRequestFactory.setConnectTimeout(10000);

		return httpComponentsClientHttpRequestFactory;
	}
}

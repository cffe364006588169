/*
 * Creates and caches one remote-service object per interface class, built by HttpClient for a base
 * URL; provideStoreService is the public entry and uses the store server URL.
 */
package com.zennetro.chembeango.presenter.http;

import com.zennetro.chembeango.presenter.api.ApiService;
import com.zennetro.chembeango.presenter.api.HttpClient;
import com.zennetro.chembeango.presenter.api.RemoteServiceUrls;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Factory {

    private static Map<Class, Object> m_service = Collections.synchronizedMap(new HashMap<>());

    public static ApiService provideStoreService() {
        return provideService(ApiService.class, RemoteServiceUrls.STORE_SERVER_URL);
    }

    @SuppressWarnings("unchecked")
    private static <T> T provideService(Class clazz, String url) {
        T service = (T) m_service.get(clazz);

        if (service == null) {
            // Re-reading the map under a lock on the class object means threads racing on a first
            // call build only one service; url matters only on that first call, since later calls
            // return the cached object.
            synchronized (clazz) {
                service = (T) m_service.get(clazz);
                if (service == null) {
                    service = (T) HttpClient.getIns(url).createService(clazz);
                    m_service.put(clazz, service);
                }
            }
        }
        return service;
    }

}

/*
 * Builds and caches service objects for the ApiService interface, one cache per base URL. Each
 * public create method passes ApiService.class to its private provider. The provider returns the
 * cached object, or builds it once through RestApi.getInstance().create(baseUrl, class) and stores
 * it. The maps are static, so every caller in the process shares one object per create method.
 */
package com.dordetra.catchtoy.lib.api;

import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.lib.http.RestApi;

import java.util.HashMap;
import java.util.Map;

public class ApiFactory {

    /**
     * Maps an interface class to its object built on AppConfig.BASE_URL. The three maps below do
     * the same for the other providers. ApiService is the only key passed, so each map holds at
     * most one entry.
     */
    private static Map<Class, Object> m_service = new HashMap<>();
    private static Map<Class, Object> doll_service = new HashMap<>();
    private static Map<Class, Object> wx_service = new HashMap<>();
    private static Map<Class, Object> pay_service = new HashMap<>();


    /**
     * The unlocked get serves the common hit. The second get, made inside the lock, keeps two
     * threads that both missed from each building a service. The lock is the Class object, which
     * all four providers share for ApiService. T is taken from the caller's return type, so the
     * cast is unchecked.
     */
    private static <T> T provideService(Class clsapi) {

        Object serv = m_service.get(clsapi);
        if (serv == null) {
            synchronized (clsapi) {
                serv = m_service.get(clsapi);
                if (serv == null) {
                    serv = RestApi.getInstance().create(AppConfig.BASE_URL, clsapi);
                    m_service.put(clsapi, serv);
                }
            }
        }
        return (T) serv;
    }

    public static ApiService createApiService() {
        return provideService(ApiService.class);
    }

    private static <T> T provideDollService(Class clsapi) {

        Object serv = doll_service.get(clsapi);
        if (serv == null) {
            synchronized (clsapi) {
                serv = doll_service.get(clsapi);
                if (serv == null) {
                    serv = RestApi.getInstance().create(AppConfig.BASE_DOLL_URL, clsapi);
                    doll_service.put(clsapi, serv);
                }
            }
        }
        return (T) serv;
    }

    public static ApiService createDollService() {
        return provideDollService(ApiService.class);
    }

    private static <T> T provideWXService(Class clsapi) {

        Object serv = wx_service.get(clsapi);
        if (serv == null) {
            synchronized (clsapi) {
                serv = wx_service.get(clsapi);
                if (serv == null) {
                    serv = RestApi.getInstance().create(AppConfig.BASE_WX_URL, clsapi);
                    wx_service.put(clsapi, serv);
                }
            }
        }
        return (T) serv;
    }

    public static ApiService createWXService() {
        return provideWXService(ApiService.class);
    }

    private static <T> T providePayService(Class clsapi) {

        Object serv = pay_service.get(clsapi);
        if (serv == null) {
            synchronized (clsapi) {
                serv = pay_service.get(clsapi);
                if (serv == null) {
                    serv = RestApi.getInstance().create(AppConfig.BASE_WX_URL, clsapi);
                    pay_service.put(clsapi, serv);
                }
            }
        }
        return (T) serv;
    }

    public static ApiService createPayService() {
        return providePayService(ApiService.class);
    }
}

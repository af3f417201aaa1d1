package com.dordetra.catchtoy;

import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.lib.api.ApiFactory;
import com.dordetra.catchtoy.lib.api.ApiService;
import com.dordetra.catchtoy.lib.http.RestApi;
import com.dordetra.catchtoy.presenter.HanlerErroPresenter;

import org.junit.Test;

import rx.Observable;

import static org.junit.Assert.assertEquals;

public class HttpErrorTest extends AppTestSupport {

    @Test
    public void realMessagesMapToTheUserTexts() {
        // The stand-in serves no Home/Weixinpay/getsignbydata: Retrofit's real 404.
        String sign = signIn().getSign();
        assertEquals("服务异常", HanlerErroPresenter.handlerErro(failure(ApiFactory.createApiService().payOrderSign(sign))));
        // Android's message when the server's host cannot be reached without a network.
        assertEquals("服务异常", HanlerErroPresenter.handlerErro("Unable to resolve host \"127.0.0.1\": No address associated with hostname"));
        // OkHttp's message when the server does not answer in time.
        assertEquals("请求超时", HanlerErroPresenter.handlerErro("timeout"));
        assertEquals("服务异常", HanlerErroPresenter.handlerErro(null));
        // A server that is down refuses the connection: OkHttp's own text is shown.
        ApiService down = RestApi.getInstance().create("http://127.0.0.1:1/", ApiService.class);
        String refused = failure(down.getUserInfo("x"));
        assertEquals(refused, HanlerErroPresenter.handlerErro(refused));
        assertEquals("Failed to connect to /127.0.0.1:1", refused);
    }

    private static String failure(Observable<?> call) {
        try {
            call.toBlocking().first();
        } catch (RuntimeException e) {
            return (e.getCause() != null ? e.getCause() : e).getMessage();
        }
        throw new AssertionError("no error from " + AppConfig.BASE_URL);
    }
}

/*
 * Pairs an HttpClient, which is also passed to BaseModelEntity, with a new AccountApi for each
 * gateway; getApi returns that same AccountApi every time.
 */
package datasource;

import api.AccountApi;
import app.base.BaseModelEntity;
import app.base.HttpClient;

/**
 * Remote source of the account repository: the account paths and the client they are sent with.
 */
public class RetrofitGateway extends BaseModelEntity {

    public final HttpClient httpClient;

    /**
     * Created once per gateway during field initialisation, before the constructor body runs.
     */
    public final AccountApi accountApi = new AccountApi();

    /** The account paths under the name the WeChat and phone requests use. */
    public AccountApi getApi() {
        return accountApi;
    }

    public RetrofitGateway(HttpClient httpClient) {
        super(httpClient);
        this.httpClient = httpClient;
    }
}

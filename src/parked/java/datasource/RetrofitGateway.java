package datasource;

import api.AccountApi;
import app.base.BaseModelEntity;
import app.base.HttpClient;

/**
 * Remote source of the account repository: the account paths and the client they are sent with.
 */
public class RetrofitGateway extends BaseModelEntity {

    public final HttpClient httpClient;

    public final AccountApi accountApi = new AccountApi();

    public RetrofitGateway(HttpClient httpClient) {
        super(httpClient);
        this.httpClient = httpClient;
    }
}

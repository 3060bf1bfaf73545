package app.cat;

import app.base.BaseModelEntity;
import app.parse.CatApi;

/**
 * Remote source of the cat repositories; keeps a typed reference to its CatApi.
 */
public final class ApiClient extends BaseModelEntity {

    public final CatApi catApi;

    public ApiClient(CatApi catApi) {
        super();
        this.catApi = catApi;
    }
}

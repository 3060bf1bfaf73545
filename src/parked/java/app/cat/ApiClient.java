package app.cat;

import app.base.BaseRepository;
import app.parse.CatApi;

/**
 * Repository that keeps its own typed reference to the CatApi it hands to the base class.
 */
public final class ApiClient extends BaseRepository {

    public final CatApi catApi;

    public ApiClient(CatApi catApi) {
        super(catApi);
        this.catApi = catApi;
    }
}

/*
 * Keeps the ApiPaths passed at construction in a final field, fixed for the repository's whole
 * life.
 */
package app.network;

import app.api.paths.ApiPaths;
import app.base.BaseModelEntity;

/**
 * Repository over one API path holder; subclasses send their calls with its paths and client.
 */
public class BaseApiRepository extends BaseModelEntity {

    public final ApiPaths api;

    public BaseApiRepository(ApiPaths api) {
        this.api = api;
    }
}

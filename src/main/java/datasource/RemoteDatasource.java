package datasource;

import app.api.paths.ApiPaths;

/**
 * The app components' path holder for the home config, icon, ads and credit paths (ApiPaths).
 */
public final class RemoteDatasource extends ApiPaths {
}

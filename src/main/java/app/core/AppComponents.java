/*
 * Builds one instance each of two repositories, a message API, a remote datasource and two API
 * path sets when the object is created; the fields are final, so callers can share them but cannot
 * replace them.
 */
package app.core;

import app.api.paths.ApiPaths;
import app.api.paths.CommonApiPaths;
import app.base.BaseModelEntity;
import datasource.RemoteDatasource;
import app.upload.AppVersionRepository;
import app.upload.ModuleBundleRepository;
import app.upload.MsgListApi;

public final class AppComponents extends BaseModelEntity {
    public final AppVersionRepository taskRunner = new AppVersionRepository();
    public final ModuleBundleRepository fileStore = new ModuleBundleRepository();
    public final MsgListApi dataBridge = new MsgListApi();
    public final RemoteDatasource cacheStore = new RemoteDatasource();
    public final ApiPaths creditApi = new ApiPaths();
    public final CommonApiPaths commonApi = new CommonApiPaths();
}

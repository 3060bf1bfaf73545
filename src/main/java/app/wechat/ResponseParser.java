/*
 * Repository that carries an IWXAPI handle in a public, mutable field.
 */
package app.wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.base.BaseRepository;

public final class ResponseParser extends BaseRepository {
    public IWXAPI wxApi;
}

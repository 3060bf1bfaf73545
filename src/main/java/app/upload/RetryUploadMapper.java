/*
 * Chains the next file's upload after the previous one emits. It uses the incoming TypedFile only
 * for logging, fetches a token for the stored action, starts the upload of source and appends its
 * result to the shared list. Because it runs inside flatMap, each upload starts only after the
 * previous one has produced its item.
 */
package app.upload;

import com.oblenor.common.entity.TypedFile;
import com.oblenor.lib.log.LogUtil;
import java.util.LinkedList;
import java.util.List;
import io.reactivex.functions.Function;

public final class RetryUploadMapper implements Function {

    public final String token;
    public final TypedFile source;
    public final List results;
    public final UploadRepository uploader;

    public final boolean retry;

    public RetryUploadMapper(UploadRepository uploader, LinkedList<TypedFile> results, TypedFile source, String token) {
        this.uploader = uploader;
        this.results = results;
        this.source = source;
        this.token = token;
        retry = true;
    }

    @Override
    public Object apply(Object o) {
        TypedFile file = (TypedFile) o;
        LogUtil.d("result size:{}---{}", results.size(), file);
        return uploader.fetchUploadToken(token, retry)
                .flatMap(new UploadStarter(uploader, source, retry))
                .map(new ResultCollector(results, 2));
    }
}

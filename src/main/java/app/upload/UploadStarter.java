/*
 * flatMap step that takes OSS credentials and returns a cold Observable. On subscription, it
 * uploads the stored source file through UploadObservable, using those credentials and the isAsync
 * flag.
 */
package app.upload;

import com.oblenor.common.entity.OssCredentials;
import com.oblenor.common.entity.TypedFile;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class UploadStarter implements Function {

    public final TypedFile source;
    public final UploadRepository uploader;

    public final boolean isAsync;

    public UploadStarter(UploadRepository uploader, TypedFile source, boolean isAsync) {
        this.uploader = uploader;
        this.source = source;
        this.isAsync = isAsync;
    }

    @Override
    public Object apply(Object o) {
        OssCredentials ossCredentials = (OssCredentials) o;
        return Observable.create(new UploadObservable(uploader, source, ossCredentials, isAsync));
    }
}

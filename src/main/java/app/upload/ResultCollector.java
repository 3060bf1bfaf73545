/*
 * Gathers upload results into a shared list according to mode. Mode 0 logs and appends the
 * TypedFile, mode 1 returns the whole list, and other modes append without logging.
 * UploadRepository uses mode 0 for the first file and mode 1 at the end, and RetryUploadMapper
 * uses mode 2 for later files.
 */
package app.upload;

import com.oblenor.common.entity.TypedFile;
import com.oblenor.lib.log.LogUtil;
import java.util.List;
import io.reactivex.functions.Function;

public final class ResultCollector implements Function {
    public final List list;
    public final int mode;

    public ResultCollector(List list, int mode) {
        this.mode = mode;
        this.list = list;
    }

    @Override
    public Object apply(Object o) {
        switch (mode) {
            case 0:
                TypedFile typedFile = (TypedFile) o;
                LogUtil.d("result size:{}---{}", list.size(), typedFile);
                list.add(typedFile);
                return typedFile;
            case 1:
                TypedFile typedFile2 = (TypedFile) o;
                return list;
            default:
                TypedFile typedFile3 = (TypedFile) o;
                list.add(typedFile3);
                return typedFile3;
        }
    }
}

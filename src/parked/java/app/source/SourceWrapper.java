package app.source;

import constants.RxConstants;
import reactive.Source;

public abstract class SourceWrapper extends Source {

    public SourceWrapper(Source source) {
        // reading the constant makes sure RxConstants is initialized
        int bufferSize = RxConstants.defaultSize;
        // RxConstants has already initialized by the time a null source is rejected.
        if (source == null) {
            throw new NullPointerException("source is null");
        }
    }
}

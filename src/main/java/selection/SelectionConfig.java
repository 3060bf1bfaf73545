/*
 * A mutable bag of picker settings with public fields and no synchronization. Every field starts
 * at its Java default (null, false or 0) until set, and the filters list holds MediaFilter rules.
 */
package selection;

import java.util.List;
import java.util.Set;

import app.contextholder.MimeType;
import pickerengine.PickerImageLoader;
import pickerfilter.MediaFilter;

/**
 * What the picker offers and how many items may be chosen.
 */
public final class SelectionConfig {
    public Set<MimeType> mimeTypes;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    public int themeId;
    public int orientation;
    public boolean countable;
    public boolean multiSelect;
    public int maxSelectable;
    public List<MediaFilter> filters;
    public int spanCount;
    public float thumbnailScale;
    public PickerImageLoader imageEngine;
    /**
     * initialized stays false until whoever fills the fields sets it.
     */
    public boolean initialized;
    public boolean originalEnabled;
    public int originalMaxSize;
    public boolean showPreview;
}

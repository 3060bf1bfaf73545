package app.base;

/**
 * The model side of an MVP pair: the R type of BasePresenter, implemented by BaseRepository2.
 */
public interface DeviceSettingBase {
}

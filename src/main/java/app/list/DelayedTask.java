/*
 * Runs one of two deferred UI actions on a target object, chosen by mode. Mode 0 sets the
 * refreshing state of a swipe-refresh view to flag. Any other mode treats the target as the device
 * initialisation fragment. Only while that fragment is visible and its info reports status "u10"
 * does the task act: it either completes the step through the presenter, or, when flag is set,
 * first reloads the device details from the server and hands the result to a calibration observer.
 */
package app.list;

import app.api.paths.ApiPaths;
import app.device.controller.CattaInfoLogger;
import app.device.controller.DeviceRepository;
import app.device.model.Device;
import app.device.model.DeviceDetail;
import app.device.subscriber.CalibrationStartLambda;
import app.device.subscriber.CattaCalibrateObserver;
import app.device.subscriber.MapFunction;
import app.device.subscriber.SwitchMapper;
import io.reactivex.Observable;
import com.oblenor.common.widget.recyclerview.SwipeRefreshInViewPager2;
import com.oblenor.feature.device.presenter.DeviceGuideCattaInitPresenter;
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaInitFragment;
import com.oblenor.lib.log.LogUtil;
import java.util.HashMap;
import network.HttpClient;
import java.util.concurrent.TimeUnit;

public final class DelayedTask implements Runnable {
    /**
     * Its meaning depends on mode: for mode 0 it is the refreshing state, otherwise it decides
     * whether a server reload comes before completion.
     */
    public final boolean flag;

    public final int mode;
    /**
     * Cast in run according to mode, so its runtime type must match: a SwipeRefreshInViewPager2
     * for mode 0, a DeviceGuideCattaInitFragment for any other value.
     */
    public final Object target;

    public DelayedTask(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                SwipeRefreshInViewPager2.setRefreshingIfAttached((SwipeRefreshInViewPager2) target, flag);
                break;
            default:
                DeviceGuideCattaInitFragment deviceGuideCattaInitFragment = (DeviceGuideCattaInitFragment) target;
                int initialProgress = DeviceGuideCattaInitFragment.INITIAL_PROGRESS;
                // While the fragment is hidden the task does nothing at all.
                if (deviceGuideCattaInitFragment.visibleToUser) {
                    DeviceDetail info = deviceGuideCattaInitFragment.info;
                    if ("u10".equals(info.getStatusText())) {
                        DeviceGuideCattaInitPresenter presenter = deviceGuideCattaInitFragment.getPresenterLazy().getValue();
                        Device device = deviceGuideCattaInitFragment.device;
                        DeviceDetail currentInfo = deviceGuideCattaInitFragment.info;
                        LogUtil.d("device:{} info:{}", device, currentInfo);
                        if (flag) {
                            // Reload the device info first, giving up after 10 seconds
                            long deviceId = device.getId();
                            long groupId = device.getGroupId();
                            ApiPaths api = presenter.getRepository().getRemoteDatasource().getActiveStore();
                            HashMap map = new HashMap(2);
                            map.put("deviceId", deviceId);
                            map.put("groupId", groupId);
                            // The request carries the device and group ids as its parameters and
                            // parses the reply as DeviceDetail.
                            Observable request = HttpClient.getInstance()
                                    .request(api.getUrl(api.deviceInfoPath), map, DeviceDetail.class, false);
                            CattaInfoLogger infoLogger = new CattaInfoLogger(deviceId, groupId, false);
                            Observable mapped = request.map(new MapFunction(17, infoLogger));
                            CalibrationStartLambda startLambda = new CalibrationStartLambda(device, presenter);
                            // If the chain emits nothing within 10 seconds, the observer receives
                            // a timeout error instead.
                            Observable timed = mapped.flatMap(new SwitchMapper(8, startLambda)).timeout(10L, TimeUnit.SECONDS);
                            DeviceRepository repository = presenter.getRepository();
                            // The observer gets the info held before the reload, together with the
                            // flag and the repository.
                            timed.subscribe(new CattaCalibrateObserver(presenter, device, currentInfo, flag, repository));
                        } else {
                            // Without flag, the step completes at once using the info the fragment
                            // already holds.
                            presenter.complete(device, currentInfo, flag);
                        }
                    }
                }
                break;
        }
    }
}

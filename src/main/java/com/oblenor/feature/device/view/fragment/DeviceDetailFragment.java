/*
 * Drives one device's detail screen. The view is a pull-to-refresh list whose single adapter mixes
 * detail cards with the selected day's timeline rows (ChatMessageItem). The cards are built by the
 * lazily created DeviceInformationPresenter. renderDeviceInfo replaces the cards but keeps the
 * rows, and refreshTimeline replaces the rows but keeps the cards. A server answer (fromNet) then
 * updates the firmware badge, rebuilds the notice queue, and either starts the one-time guide or
 * shows the next queued dialog. The queue waits while the guide is up and, once empty, leads to
 * the medal step. Clicks are dispatched in onClick by view id and device model.
 */
package com.oblenor.feature.device.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

import app.callback.DeviceGuideController;
import app.callback.YearListener;
import app.device.callback.DeviceDetailAutoClearCallback;
import app.device.callback.DeviceDetailDialogActionListener;
import app.device.callback.DeviceDetailDialogCallback;
import app.device.callback.DeviceDetailEntityCallback;
import app.device.callback.DeviceDetailGuideCallback;
import app.device.callback.DeviceDetailHolder;
import app.device.callback.DeviceDetailIResetCallback;
import app.device.callback.DeviceDetailJResetCallback;
import app.device.callback.DeviceDetailRefreshCallback;
import app.device.callback.DeviceDetailRunnable;
import app.device.callback.DeviceDetailSimpleCallback;
import app.device.callback.DeviceDetailTask;
import app.device.callback.DeviceDetailZResetCallback;
import app.device.callback.InformationPresenterFactory;
import app.device.model.Device;
import app.device.model.Notice;
import app.device.model.SensorReading;
import app.device.model.UpdateInfo;
import app.device.model2.ChatMessageItem;
import app.device.model2.DeviceSupply;
import app.device.model2.DeviceViewState;
import app.dialog.ConfirmDialog;
import app.dialog.ConfirmDialog2;
import app.device.listener.DismissHandler;
import app.routes.DeviceRoutes;
import app.routes.RouteResolver;
import app.support.AppInfo;
import app.support.CacheHolder;
import app.support.ToastHelper;
import app.support.VersionComparator;
import clock.Clock;
import com.oblenor.common.app.BaseCompatFragment;
import com.oblenor.common.entity.DialogConfig;
import com.oblenor.common.entity.Packet;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.common.event.DeviceDataReceiveEvent;
import com.oblenor.common.event.PushMessageEvent;
import com.oblenor.common.widget.ActionMenu;
import com.oblenor.common.widget.ActionMenuBuilder;
import com.oblenor.common.router.BaseStation;
import com.oblenor.common.router.device.DeviceSupplyStation;
import com.oblenor.common.router.device.ExplainStation;
import com.oblenor.common.router.device.LocationStation;
import com.oblenor.common.router.device.MoreStation;
import com.oblenor.common.router.device.SettingsStation;
import com.oblenor.common.router.device.U31FilterStation;
import com.oblenor.feature.device.event.DeviceExplainEvent;
import com.oblenor.feature.device.presenter.DeviceInformationPresenter;
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity;
import com.oblenor.feature.device.view.adapter.DeviceDetailAdapter;
import com.oblenor.feature.device.view.dialog.DeviceSandMedalDialog;
import com.oblenor.feature.device.widget.recyclerView.PullRefreshRecyclerView;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.DateUtils;
import com.oblenor.lib.utils.ReflectUtils;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import device.dialog.DispensePickerDialog;
import device.dialog.MedalDialog;
import kotlin.Lazy;
import kotlin.LazyKt;
import q.rorbin.badgeview.QBadgeView;

/**
 * One device's detail page: its state cards, the day's timeline, the settings menu, the queue of
 * server notice dialogs, the first-visit guide and the medal dialogs.
 */
public class DeviceDetailFragment extends BaseCompatFragment implements YearListener,
        PullRefreshRecyclerView.OnRefreshListener, PushMessageEvent {

    /** Day index 6 is today; 0..5 step back one day each. */
    public static final int TODAY_INDEX = 6;
    /** Delays of the posted DeviceDetailTask steps. */
    public static final long TASK_DELAY = 500L;

    /**
     * View references are filled in createContentView and are null before it; methods that can run
     * earlier check them before use.
     */
    public PullRefreshRecyclerView recyclerView;
    public TextView nameText;
    public FrameLayout settingMenu;
    public FrameLayout addLayout;
    public View offlineView;
    public TextView offlineText;
    /**
     * One adapter for the fragment's whole life; its item list is the only store of cards and
     * timeline rows.
     */
    public final DeviceDetailAdapter adapter = new DeviceDetailAdapter();

    /**
     * Set from outside through setCurDevice; most handlers return early while it is null.
     */
    public Device curDevice;
    /** The loaded detail of curDevice. */
    public DeviceDetailEntity deviceInfo;
    /** The last rendered view state (detail, guide steps, timeline). */
    public DeviceViewState deviceInformationInfo;
    /**
     * The selected day. getStartDateString turns it into a date, and a pull refresh resets it to
     * today.
     */
    public int selectedIndex = TODAY_INDEX;

    /**
     * Built on the first getPresenter call by InformationPresenterFactory, bound to this fragment.
     */
    private final Lazy<DeviceInformationPresenter> lazyPresenter =
            LazyKt.lazy(new InformationPresenterFactory(this));

    /** Settings menu (fl_setting) and its rows. */
    public ActionMenu popupMenu;
    /**
     * The rows of the settings menu, refilled by showSettingMenu each time the menu opens.
     */
    public final LinkedList<SettingItem> pendingList = new LinkedList<>();
    /** Device action menu; closed by the action confirm dialogs. */
    public ActionMenu actionMenu;

    /** The server's notice dialogs of the device, and the keys of those still to show. */
    public List<DialogConfig> dialogs;
    /**
     * Keys have the form type:title, so two notices with the same type and title count as one.
     */
    public LinkedList<String> dialogQueue = new LinkedList<>();
    /**
     * Key of the dialog being shown, or empty when none is shown; updateDialogs never queues it
     * again while it is current.
     */
    public String currentDialogKey = "";
    /** Set while the guide holds the queue back; the queue resumes when the guide ends. */
    public boolean hasPendingDialog;

    /**
     * Each ConfirmDialog field keeps the last notice dialog of its type, as assigned in
     * showNextDialog.
     */
    public ConfirmDialog autoClearDialog;
    public ConfirmDialog configDialog;
    public ConfirmDialog alertDialog;
    public ConfirmDialog promptDialog;
    public ConfirmDialog statusDialog;
    public ConfirmDialog refreshDialog;
    public ConfirmDialog setupIncompleteDialog;
    public ConfirmDialog adjustBowlDialog;
    /** Shown by DeviceDetailTask ACTION_PROMPT_REFRESH once the page is visible. */
    public ConfirmDialog infoDialog;
    public ConfirmDialog2 deleteDialog;
    public ConfirmDialog2 cleanCompelDialog;
    private ReflectUtils catMatchDialog;

    /** Guide over the page, shown once (cache code 70). */
    public DeviceGuideController guideDialog;
    /**
     * True from showGuide until skipGuide; while it is set, the notice queue and the medal step
     * wait.
     */
    public boolean isShowGuide;
    /** Once-flag of the guide-scroll step (DeviceDetailTask ACTION_GUIDE_SCROLL). */
    public boolean isRefreshing;
    /** View of a dialog window captured by DeviceDetailRunnable mode 0, laid over the page. */
    public View addView;

    public MedalDialog sandDialog;
    public DeviceSandMedalDialog sandMedalDialog;
    public boolean isDialogDismissed;
    /** False while a medal request or medal dialog is pending. */
    public boolean canRefresh = true;

    public DeviceInformationPresenter getPresenter() {
        return lazyPresenter.getValue();
    }

    public DeviceInformationPresenter presenter() {
        return getPresenter();
    }

    public Device getCurrentDevice() {
        return curDevice;
    }

    public void setCurDevice(Device device) {
        LogUtil.d("setCurDevice:{}", device);
        this.curDevice = device;
    }

    /** The dialog whose dismiss DialogDismissHandler handles: the medal dialog. */
    public MedalDialog getResultDialog() {
        return sandDialog;
    }

    public String getStartDateString() {
        // Counts back whole days from now: index 4 gives now minus 2 × 86400000 ms, formatted as
        // yyyy-MM-dd; index 6 gives today.
        return DateUtils.millis2String(Clock.now() - (TODAY_INDEX - selectedIndex) * 86400000L, "yyyy-MM-dd");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.device_fragment_detail, container, false);
        nameText = contentView.findViewById(R.id.tv_name);
        settingMenu = contentView.findViewById(R.id.fl_setting);
        addLayout = contentView.findViewById(R.id.fl_add);
        offlineView = contentView.findViewById(R.id.cl_offline);
        offlineText = contentView.findViewById(R.id.tv_offline);
        recyclerView = contentView.findViewById(R.id.rv_info);
        // The back button, the settings menu, the offline bar, the card rows and the card heads
        // all share one listener.
        contentView.findViewById(R.id.iv_back).setOnClickListener(topBarClickListener);
        settingMenu.setOnClickListener(topBarClickListener);
        offlineView.setOnClickListener(topBarClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.setItemClickListener(topBarClickListener);
        adapter.setHeadClickListener(topBarClickListener);
        recyclerView.setAdapter(adapter);
        // Pulling down calls onRefresh and pulling up calls onLoadMore.
        recyclerView.setOnRefreshListener(this);
        // When setCurDevice ran before the view existed, the name and the model's cards are set up
        // before any load.
        if (curDevice != null) {
            nameText.setText(curDevice.getName());
            adapter.setDeviceModel(curDevice.getModel());
        }
        // Registered for push messages while the view exists; onDestroyView unregisters.
        EventBus.register(this);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.unregister(this);
        // An open settings popup is closed together with the view.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    @Override
    public void notifyVisibleToUserChanged(boolean visible) {
        super.notifyVisibleToUserChanged(visible);
        LogUtil.d("DeviceDetailFragment visible:{} device:{}", visible, curDevice);
        // Any running pull indicators are stopped whenever visibility changes.
        if (recyclerView != null) {
            recyclerView.stopRefresh();
            recyclerView.stopLoadMore();
        }
        if (visible) {
            // The first visit (no state yet) loads without refresh; later visits load with
            // refresh.
            refreshData(deviceInformationInfo != null);
        }
    }

    /** Loads the detail and the timeline of the selected day; refresh first shows the cached detail. */
    public void refreshData(boolean refresh) {
        if (curDevice != null) {
            getPresenter().loadDeviceData(curDevice, getStartDateString(), refresh);
        }
    }

    @Override
    public void onRefresh() {
        LogUtil.d("onRefresh");
        selectedIndex = TODAY_INDEX;
        refreshData(true);
    }

    @Override
    public void onLoadMore() {
        // The loop overwrites cursor on each row, so it ends as the id of the last timeline row,
        // e.g. rows with ids 9, 7, 4 give 4.
        long cursor = 0L;
        for (Object item : adapter.getItemList()) {
            if (item instanceof ChatMessageItem) {
                cursor = ((ChatMessageItem) item).getId();
            }
        }
        // With no rows (cursor 0) or no detail there is nothing to page from, so the load
        // indicator just stops.
        if (curDevice != null && deviceInfo != null && cursor != 0L) {
            getPresenter().loadMoreTimeline(curDevice, deviceInfo, cursor, getStartDateString());
        } else if (recyclerView != null) {
            recyclerView.stopLoadMore();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (recyclerView != null) {
            // The recycler refresh runs TASK_DELAY (500 ms) later, after the loading dialog has
            // closed.
            recyclerView.postDelayed(new DeviceDetailTask(this, DeviceDetailTask.ACTION_REFRESH_RECYCLER), TASK_DELAY);
            recyclerView.stopLoadMore();
        }
    }

    /**
     * Renders the device state: the cards of the detail, then the timeline head; fromNet marks a
     * server answer (a refresh renders the cached detail first with fromNet false).
     */
    public void renderDeviceInfo(DeviceViewState state, boolean isRefresh, boolean fromNet) {
        LogUtil.d("renderDeviceInfo isRefresh:{} fromNet:{} state:{}", isRefresh, fromNet, state);
        // Stored even when it has no detail, so the next visible change loads with refresh.
        deviceInformationInfo = state;
        DeviceDetailEntity info = state.getDeviceInfoEntity();
        if (info == null) {
            return;
        }
        deviceInfo = info;
        if (curDevice != null) {
            adapter.setDeviceModel(curDevice.getModel());
        }
        if (info.getStatusInfo() != null && !StringUtils.isEmpty(info.getStatusInfo().getName()) && nameText != null) {
            nameText.setText(info.getStatusInfo().getName());
        }
        // A detail without status info counts as online.
        boolean online = info.getStatusInfo() == null || info.getStatusInfo().isOnline();
        if (offlineView != null) {
            offlineView.setVisibility(online ? View.GONE : View.VISIBLE);
        }
        // The detail's cards, then the head of the day picker; the timeline rows shown stay.
        LinkedList<Object> items = new LinkedList<>();
        if (curDevice != null) {
            // The presenter builds the cards from the model and the state.
            items.addAll(getPresenter().createDeviceInfoList(curDevice, state));
        }
        // Existing timeline rows are carried over, in their order, after the new cards.
        for (Object item : adapter.getItemList()) {
            if (item instanceof ChatMessageItem) {
                items.add(item);
            }
        }
        adapter.setItemList(items);
        adapter.notifyDataSetChanged();
        // A cached render stops here; the badge, the notices and the guide act only on server
        // data.
        if (!fromNet) {
            return;
        }
        postDeviceDataEvent();
        // The firmware check runs for an online device the user owns; otherwise the badge hides.
        if (online && curDevice != null && curDevice.isOwner()) {
            // The OTA check runs only for an online device owned by the user; in every other case
            // the badge is hidden.
            getPresenter().checkOTAUpgrade(curDevice.getId());
        } else {
            refreshMenuBadge(false);
        }
        dialogs = info.getDialogs();
        // Rebuilt on every server answer; keys already queued or showing are kept, not doubled.
        updateDialogs();
        // The guide shows once per install, on the first page the load function marked.
        if (info.getGuideShow() && !isShowGuide && getActivity() != null
                && CacheHolder.getDefaultCache().getInt("show_guide_code_DeviceDetailFragment", 0) != 70) {
            // 70 is the value skipGuide writes; any other value, including the default 0, lets the
            // guide start.
            showGuide();
        } else if (!isShowGuide) {
            // Without the guide, the queue continues and passes the held-back flag, so a dialog
            // held during an earlier guide now shows.
            showNextDialog(hasPendingDialog);
        }
    }

    /** Replaces the day's timeline rows. */
    public void refreshTimeline(List<ChatMessageItem> list) {
        LogUtil.d("refreshTimeline size:{}", list.size());
        LinkedList<Object> items = new LinkedList<>();
        for (Object item : adapter.getItemList()) {
            if (!(item instanceof ChatMessageItem)) {
                items.add(item);
            }
        }
        items.addAll(list);
        adapter.setItemList(items);
        adapter.notifyDataSetChanged();
        if (recyclerView != null) {
            // Loading more is allowed only when the day has rows.
            recyclerView.setEnablePullLoad(!list.isEmpty());
        }
    }

    /** Appends the next timeline page; an empty page ends paging. */
    public void renderMoreTimeline(List<ChatMessageItem> list) {
        if (recyclerView != null) {
            recyclerView.stopLoadMore();
            recyclerView.setEnablePullLoad(!list.isEmpty());
        }
        if (list.isEmpty()) {
            return;
        }
        // Rows are appended after the cards and earlier rows, and only that range is reported,
        // e.g. a list of 12 plus 5 rows reports positions 12 to 16 as inserted.
        int start = adapter.getItemList().size();
        adapter.getItemList().addAll(list);
        adapter.notifyItemRangeInserted(start, list.size());
    }

    /** Sends the current device and its detail to the screens started from this page. */
    public void postDeviceDataEvent() {
        if (curDevice != null && deviceInfo != null) {
            DeviceDataReceiveEvent event = EventBus.getPosterChannel(DeviceDataReceiveEvent.class);
            event.onDeviceDataReceive(curDevice, deviceInfo);
        }
    }

    /** A supply at a warning level holds the medal back. */
    public boolean hasSupplyLevelWarning(DeviceViewState state) {
        DeviceDetailEntity info = state.getDeviceInfoEntity();
        if (info == null || info.getSupplyList() == null) {
            return false;
        }
        for (UpdateInfo supply : info.getSupplyList()) {
            // Any supply with a state above 0 counts; a missing or empty list counts as no
            // warning.
            if (supply.getState() > 0) {
                return true;
            }
        }
        return false;
    }

    /** The medal is asked for only once the guide and the queued dialogs are done. */
    public void requestMedalIfNeeded() {
        // Any one of these stops the step: no device, a hidden page, the guide showing, notices
        // still queued, or a medal already pending.
        if (curDevice == null || !visibleToUser || isShowGuide || !dialogQueue.isEmpty() || !canRefresh) {
            return;
        }
        boolean finished = CacheHolder.getDefaultCache().getBoolean("user_device_request_medal_" + curDevice.getId(), false);
        LogUtil.d("requestMedalIfNeeded finished:{}", finished);
        // The app's API names no medal endpoint, so no request is sent yet; MedalDialogObserver and
        // DeviceSandMedalSubscriber take its answer once one is known.

    }

    /** After a medal dialog that is not done, the page may ask again and the queue goes on. */
    public void handleDialogDismissed() {
        // Allows medal requests again; the queue resumes only when something is waiting in it.
        canRefresh = true;
        if (!dialogQueue.isEmpty()) {
            showNextDialog(hasPendingDialog);
        }
    }

    // ---- notice dialogs ----

    /** Rebuilds the queue from the device's dialogs, keeping only the ones not yet queued. */
    public void updateDialogs() {
        if (dialogs == null) {
            return;
        }
        // Keys are added in the server's order; a key already queued or currently showing is
        // skipped, so repeated loads do not duplicate it.
        for (DialogConfig config : dialogs) {
            String key = dialogKey(config);
            if (!dialogQueue.contains(key) && !key.equals(currentDialogKey)) {
                dialogQueue.add(key);
            }
        }
        LogUtil.d("updateDialogs queue:{}", dialogQueue);
    }

    private String dialogKey(DialogConfig config) {
        // E.g. type alert with title Filter gives alert:Filter; a null title gives alert:null.
        return config.getType() + ":" + config.getTitle();
    }

    private DialogConfig findDialog(String key) {
        // Searches only the latest dialogs, so a key whose dialog has left the server's list
        // returns null.
        if (dialogs != null) {
            for (DialogConfig config : dialogs) {
                if (dialogKey(config).equals(key)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Shows the head of the queue. While the guide is up the queue is held back and
     * hasPendingDialog records it; pending (the held-back flag) shows it as the guide ends.
     */
    public void showNextDialog(boolean pending) {
        // Before the view exists nothing is shown, and the queue stays as it is.
        if (getContext() == null || recyclerView == null) {
            return;
        }
        // While the guide is up, a call without pending only records that a dialog is waiting.
        if (isShowGuide && !pending) {
            hasPendingDialog = true;
            return;
        }
        hasPendingDialog = false;
        if (dialogQueue.isEmpty()) {
            requestMedalIfNeeded();
            return;
        }
        // The head stays in the queue while it is shown; it leaves on dismiss or on a button
        // choice.
        String key = dialogQueue.get(0);
        if (key.equals(currentDialogKey)) {
            // Still waiting for the page to be visible.
            if (infoDialog != null && !infoDialog.isShowing()) {
                // For the key already current, the delayed prompt is posted again only when its
                // dialog is not on screen.
                recyclerView.postDelayed(new DeviceDetailTask(this, DeviceDetailTask.ACTION_PROMPT_REFRESH), TASK_DELAY);
            }
            return;
        }
        DialogConfig config = findDialog(key);
        // A queued key with no dialog in the current list is dropped and the next key is tried;
        // the recursion ends when the queue is empty or a dialog is found.
        if (config == null) {
            dialogQueue.remove(0);
            showNextDialog(false);
            return;
        }
        // Marked current before it is shown, so updateDialogs will not queue it again.
        currentDialogKey = key;
        ConfirmDialog dialog = new ConfirmDialog(requireContext());
        dialog.setTitle(config.getTitle());
        dialog.content = config.getText();
        Notice cancel = config.getCancelButtonEntity();
        Notice confirm = config.getConfirmButtonEntity();
        dialog.cancelText = cancel != null ? cancel.getText() : null;
        dialog.confirmText = confirm != null ? confirm.getText() : null;
        // The type picks the callback and the field that keeps the dialog; an unknown type gets
        // the simple callback and is kept in no field.
        switch (config.getType()) {
            case "auto_clear":
                dialog.callback = new DeviceDetailAutoClearCallback(this, cancel, confirm);
                autoClearDialog = dialog;
                break;
            case "alert":
                dialog.callback = new DeviceDetailIResetCallback(this, cancel, confirm);
                alertDialog = dialog;
                break;
            case "prompt":
                dialog.callback = new DeviceDetailJResetCallback(this, cancel, confirm);
                promptDialog = dialog;
                break;
            case "status":
                dialog.callback = new DeviceDetailZResetCallback(this, cancel, confirm);
                statusDialog = dialog;
                break;
            case "refresh":
                dialog.callback = new DeviceDetailRefreshCallback(this, confirm);
                refreshDialog = dialog;
                break;
            case "setup":
                // The setup prompt lies over the page instead of standing as a dialog.
                dialog.callback = new DeviceDetailGuideCallback(this);
                setupIncompleteDialog = dialog;
                // Returns before the dismiss listener and infoDialog are set, so this key stays
                // current and at the head of the queue.
                captureDialogView(dialog);
                return;
            case "config":
                dialog.callback = new DeviceDetailEntityCallback(this, cancel, config);
                configDialog = dialog;
                break;
            default:
                dialog.callback = new DeviceDetailSimpleCallback(this, cancel, confirm);
                break;
        }
        // A dialog closed without a choice leaves the queue too.
        dialog.setOnDismissListener(d -> {
            // Only a dialog that is still current removes its key. After onNoticeSelected has
            // already moved on, the key is empty, and the dismiss changes nothing.
            if (currentDialogKey.equals(key)) {
                if (!dialogQueue.isEmpty() && dialogQueue.get(0).equals(key)) {
                    dialogQueue.remove(0);
                }
                currentDialogKey = "";
            }
        });
        infoDialog = dialog;
        recyclerView.postDelayed(new DeviceDetailTask(this, DeviceDetailTask.ACTION_PROMPT_REFRESH), TASK_DELAY);
    }

    /**
     * A notice button: index 1 is the confirm button (second), any other the cancel button
     * (first). The button's api is reported and its route opened; the queue then goes on.
     */
    public static void onNoticeSelected(DeviceDetailFragment fragment, int which, Notice first, Notice second) {
        // which 1 picks the second notice (confirm); 0 or any other value picks the first
        // (cancel).
        Notice notice = which == 1 ? second : first;
        LogUtil.d("onNoticeSelected which:{} notice:{}", which, notice);
        if (notice != null) {
            fragment.readNotice(notice.getApi());
            fragment.openUrl(notice.getRouteUri());
        }
        // The head is removed because the answered dialog is the one shown from it.
        if (!fragment.dialogQueue.isEmpty()) {
            fragment.dialogQueue.remove(0);
        }
        // Cleared before dismiss, so the dismiss listener does not remove a second key.
        fragment.currentDialogKey = "";
        if (fragment.infoDialog != null) {
            fragment.infoDialog.dismiss();
        }
        fragment.showNextDialog(false);
    }

    /** Reports a notice to the api its button names. */
    public void readNotice(String api) {
        // Needs a group id and a non-empty api; otherwise nothing is reported.
        if (curDevice != null && curDevice.getGroupId() != null && !StringUtils.isEmpty(api)) {
            getPresenter().readNotice(curDevice.getId(), curDevice.getGroupId(), api);
        }
    }

    /** Opens an app route (melvilia://…) or web address. */
    public void openUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        LogUtil.d("openUrl:{}", url);
        RouteResolver.toStation(url).start(Activity.RESULT_OK, this);
    }

    // ---- guide ----

    public void showGuide() {
        if (getActivity() == null) {
            return;
        }
        guideDialog = new DeviceGuideController(requireActivity(), curDevice);
        // If the controller has no guide view, it is dropped and the guide does not start.
        if (guideDialog.getGuideView() == null) {
            guideDialog = null;
            return;
        }
        guideDialog.pageBinding = new DeviceDetailHolder(this);
        guideDialog.setRecyclerView(recyclerView);
        isShowGuide = true;
        // Notices that are already queued are held back until the guide ends.
        hasPendingDialog = !dialogQueue.isEmpty();
        // Reset so the guide-scroll step runs once for this guide.
        isRefreshing = false;
        // The overlay is built once the page has laid out its cards.
        recyclerView.postDelayed(new DeviceDetailTask(this, DeviceDetailTask.ACTION_GUIDE_SCROLL), TASK_DELAY);
    }

    /** Ends the guide (skipped or completed) so it is not shown again. */
    public void skipGuide() {
        if (guideDialog != null && guideDialog.getGuide() != null) {
            guideDialog.getGuide().remove();
        }
        isShowGuide = false;
        // Writes code 70, which renderDeviceInfo checks, so the guide does not start again while
        // the cache holds it.
        CacheHolder.getDefaultCache().putInt(70, "show_guide_code_DeviceDetailFragment", false);
    }

    public void setAddView(@Nullable View view) {
        if (addLayout == null || view == null) {
            return;
        }
        // A view can have only one parent, so a view still attached elsewhere is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView = view;
        // Only one overlay at a time; earlier content is cleared.
        addLayout.removeAllViews();
        addLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addLayout.setVisibility(View.VISIBLE);
    }

    public void hideAddView() {
        if (addLayout != null) {
            addLayout.removeAllViews();
            addLayout.setVisibility(View.GONE);
        }
        addView = null;
    }

    /** Lays a dialog's window over the page without keeping it on screen. */
    public void captureDialogView(ConfirmDialog dialog) {
        if (recyclerView != null) {
            // Posted to the list, so it runs on a later main-loop pass rather than during the
            // current call.
            recyclerView.post(new DeviceDetailRunnable(this, dialog, 0));
        }
    }

    // ---- actions ----

    /** A refused clean: offers the compelled clean. */
    public void showCleanCompelDialog() {
        if (getContext() == null || curDevice == null) {
            return;
        }
        // Built once and reused; later calls only show it when it is not already showing.
        if (cleanCompelDialog == null) {
            cleanCompelDialog = new ConfirmDialog2(getContext());
            cleanCompelDialog.setContentRes(R.string.device_detail_clean_force);
            cleanCompelDialog.setConfirmTextRes(R.string.confirm);
            cleanCompelDialog.setCancelTextRes(R.string.cancel);
            cleanCompelDialog.showCancel = true;
            // The lambda reads curDevice when the dialog is confirmed, not when the dialog is
            // built.
            cleanCompelDialog.setListener(new DeviceDetailDialogActionListener(this,
                    dialog -> getPresenter().forceClean(curDevice.getId(), curDevice.getGroupId())));
        }
        if (!cleanCompelDialog.isShowing()) {
            cleanCompelDialog.show();
        }
    }

    public void dismissCatMatchDialog() {
        try {
            if (catMatchDialog != null) {
                // Called by name through the reflection wrapper; any failure is logged and
                // ignored.
                catMatchDialog.method("dismiss");
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /** The badge on the settings menu, created once the first time it shows. */
    public void refreshMenuBadge(boolean visible) {
        if (settingMenu == null) {
            return;
        }
        // The badge is kept in the menu view's id_view tag, so it is created once and found again
        // on later calls.
        Object badge = settingMenu.getTag(R.id.id_view);
        if (badge == null && visible) {
            QBadgeView badgeView = new QBadgeView(getContext());
            badgeView.setGravityOffset(0f, true);
            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            badgeView.setBadgeBackgroundColor(ColorUtils.getColor(R.color.common_red));
            badgeView.bindTarget(settingMenu);
            badgeView.setShowShadow(false);
            badgeView.setBadgePadding(4f, true);
            badgeView.setBadgeTextSize(10f, true);
            settingMenu.setTag(R.id.id_view, badgeView);
            badge = badgeView;
        }
        // Hiding only changes visibility, so the same badge can be shown again.
        if (badge instanceof QBadgeView) {
            ((QBadgeView) badge).setBadgeText("");
            ((QBadgeView) badge).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The settings menu: settings for every model, the litter box commands for u10/u11. */
    public void showSettingMenu(View anchor) {
        pendingList.clear();
        pendingList.add(new SettingItem(0, R.string.device_info_menu_setting, -1));
        String model = curDevice.getModel();
        if ("u10".equals(model) || "u11".equals(model)) {
            pendingList.add(new SettingItem(0, R.string.device_info_menu_clean, -1));
            pendingList.add(new SettingItem(0, R.string.device_info_menu_clean_force, -1));
        }
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new DeviceDetailFragmentShowSettingMenuClosure2(this));
        ActionMenuBuilder builder = new ActionMenuBuilder(requireContext());
        builder.menu.contentView = list;
        builder.menu.focusable = true;
        builder.menu.dismissListener = new DismissHandler(this, 1);
        popupMenu = builder.build();
        popupMenu.popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // No click responds before a device is set.
        if (curDevice == null || v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return;
        }
        if (id == R.id.fl_setting) {
            showSettingMenu(v);
            return;
        }
        if (id == R.id.cl_offline) {
            // Offers to ask the device to report its state again.
            ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
            dialog.setContentRes(R.string.device_settings_disconnect);
            dialog.setConfirmTextRes(R.string.confirm);
            dialog.setCancelTextRes(R.string.cancel);
            dialog.showCancel = true;
            dialog.setListener(new DeviceDetailDialogCallback(this));
            dialog.show();
            return;
        }
        if (id == R.id.item_day) {
            // Day tabs of the timeline head carry their position: 6 is today, 0 six days back.
            Object position = v.getTag(R.id.id_position);
            // The tap counts only when the tab also carries a Long under id_view_data; the chosen
            // day is then loaded with refresh.
            if (position instanceof Integer && v.getTag(R.id.id_view_data) instanceof Long) {
                selectedIndex = (Integer) position;
                refreshData(true);
            }
            return;
        }
        // Card controls are tried first; a click they do not handle falls through to the menu-row
        // check below.
        if (onCardClick(v)) {
            return;
        }
        // Settings menu rows carry their SettingItem under id_data and are dispatched by title.
        Object data = v.getTag(R.id.id_data);
        if (data instanceof SettingItem) {
            onMenuItemClick(((SettingItem) data).getTitle());
        }
    }

    /**
     * The cards' own controls: the litter box's clean, the feeder's feeding, the mini fountain's
     * work modes (3 endurance, 1 continuous, 2 sensor), a supply opened on its explain page, and
     * the controls that open a setting, reading or supply screen with the device handed over.
     */
    private boolean onCardClick(View v) {
        int id = v.getId();
        String model = curDevice.getModel();
        if (id == R.id.iv_catta_clean || id == R.id.tv_catta_clean) {
            onMenuItemClick(StringUtils.getString(R.string.device_info_menu_clean, null));
        } else if ((id == R.id.iv_work || id == R.id.tv_work_content) && "u30".equals(model)) {
            openWithDevice(DeviceRoutes.catspringClearStation());
        } else if ((id == R.id.iv_work || id == R.id.tv_work_content) && "u20".equals(model)) {
            showDispenseDialog();
        } else if (id == R.id.iv_mode_endurance || id == R.id.tv_mode_endurance) {
            getPresenter().setWorkMode(curDevice.getId(), curDevice.getGroupId(), 3);
        } else if (id == R.id.iv_mode_continued || id == R.id.tv_mode_continued) {
            getPresenter().setWorkMode(curDevice.getId(), curDevice.getGroupId(), 1);
        } else if (id == R.id.iv_mode_induction || id == R.id.tv_mode_induction) {
            getPresenter().setWorkMode(curDevice.getId(), curDevice.getGroupId(), 2);
        } else if ((id == R.id.cl_catspring_left || id == R.id.cl_catspring_right) && "u31".equals(model)) {
            Object tag = v.getTag(R.id.id_view_data);
            if (tag instanceof DeviceSupply) {
                U31FilterStation station = DeviceRoutes.u31FilterStation();
                station.setType(((DeviceSupply) tag).getSupply().getTyp());
                openWithDevice(station);
            }
        } else if (id == R.id.ll_left || id == R.id.ll_right || id == R.id.cl_catspring_left) {
            Object tag = v.getTag(R.id.id_view_data);
            // explainType returns sand, box or filter; null, as for a u20 supply, means no page
            // opens.
            String type = tag instanceof DeviceSupply ? explainType(model, ((DeviceSupply) tag).getSupply()) : null;
            if (type != null && deviceInfo != null) {
                // The explain page reads the device, its detail and the supply explained.
                DeviceExplainEvent event = EventBus.getPosterChannel(DeviceExplainEvent.class);
                event.onDataReceive(curDevice, deviceInfo, ((DeviceSupply) tag).getSupply());
                ExplainStation station = DeviceRoutes.explainStation();
                station.setType(type);
                station.start(Activity.RESULT_OK, this);
            }
        } else if (id == R.id.tv_location) {
            showLocation();
        } else if (id == R.id.pb_power || id == R.id.tv_power || id == R.id.iv_power) {
            if ("u20".equals(model)) {
                DeviceSupplyStation station = DeviceRoutes.supplyStation();
                station.setGroupId(curDevice.getGroupId());
                station.setDeviceId(curDevice.getId());
                station.setSupplyType("power");
                station.start(Activity.RESULT_OK, this);
            } else {
                ToastHelper.showLongToastRes(R.string.developing);
            }
        } else if (deviceInfo == null) {
            return false;
        } else if (id == R.id.iv_auto_clean || id == R.id.tv_mode_clean || id == R.id.iv_catta_mode || id == R.id.tv_catta_mode) {
            openWithDevice(DeviceRoutes.cattaCleanStation());
        } else if (id == R.id.iv_auto_cover || id == R.id.tv_auto_cover) {
            openWithDevice(DeviceRoutes.cattaCoverStation());
        } else if (id == R.id.iv_mode || id == R.id.tv_mode_content) {
            // u30 opens its cycle screen; every other model gets the feeder dispense screen.
            openWithDevice("u30".equals(model) ? DeviceRoutes.catspringCycleStation() : DeviceRoutes.catfeederDispenseStation());
        } else if (id == R.id.iv_lock) {
            SettingsStation station = DeviceRoutes.settingsStation();
            station.setTitle = StringUtils.getString(R.string.device_summary_setting_catta_lock, null);
            openWithDevice(station);
        } else if (id == R.id.iv_disturb) {
            openDisturbSetting(model);
        } else if (id == R.id.cl_left || id == R.id.cl_middle || id == R.id.cl_right || id == R.id.rv_more) {
            openReading(id, model);
        } else {
            return false;
        }
        return true;
    }

    /** Hands the device and its detail on, then opens the screen. */
    private void openWithDevice(BaseStation station) {
        // The device data is sent before the screen starts.
        postDeviceDataEvent();
        station.start(Activity.RESULT_OK, this);
    }

    /** The location screen, for an online bound device that has a location; else why not. */
    private void showLocation() {
        // Online is read from curDevice here, while bound and location are read from the detail.
        if (curDevice.isOnline() && deviceInfo != null && deviceInfo.getStatusInfo() != null
                && deviceInfo.getStatusInfo().isBound() && deviceInfo.getLocation() != null) {
            LocationStation station = DeviceRoutes.locationStation();
            station.setDeviceId(curDevice.getId());
            station.setGroupId(curDevice.getGroupId());
            station.setLocation(deviceInfo.getLocation().getName());
            station.start(Activity.RESULT_OK, this);
        } else if (!curDevice.isOnline()) {
            ToastHelper.showLongToastRes(R.string.device_settings_disconnect);
        } else {
            // An online device that is not bound or has no location gets the admin hint.
            ToastHelper.showLongToastRes(R.string.device_information_location_admin);
        }
    }

    /**
     * Quiet hours: the feeder's in its settings; the litter box's in its settings from firmware
     * 1.3.5 on, on its own screen before; the other models' settings.
     */
    private void openDisturbSetting(String model) {
        SettingsStation station = DeviceRoutes.settingsStation();
        if ("u20".equals(model)) {
            station.setTitle = StringUtils.getString(R.string.device_settings_catfeeder_dispense_sleep_title, null);
        } else if ("u10".equals(model) || "u11".equals(model)) {
            String version = deviceInfo.getStatusInfo() != null ? deviceInfo.getStatusInfo().getVersion() : null;
            // E.g. version 1.3.4 opens the older sleep screen; 1.3.5 or later continues to the
            // settings screen with the auto-disturb title.
            if (VersionComparator.compareVersion(version, "1.3.5") < 0) {
                openWithDevice(DeviceRoutes.cattaSleepStation());
                return;
            }
            station.setTitle = StringUtils.getString(R.string.device_settings_disturb_auto, null);
        }
        // Other models open the settings screen with no title set.
        openWithDevice(station);
    }

    /**
     * The readings' page: the info card's left, middle and right reading (the mini fountain's two
     * as kinds 2 and 3), or all of them from the chart's more (the mini fountain's as kind 1).
     */
    private void openReading(int id, String model) {
        boolean mini = "u31".equals(model);
        MoreStation station = DeviceRoutes.moreStation();
        if (id == R.id.rv_more) {
            station.setIdentifier("");
            if (mini) {
                station.setInfoType(1);
            }
        } else {
            // Left reads index 0, middle index 1 and right index 2, except that u31's right card
            // also reads index 1.
            int index = id == R.id.cl_left ? 0 : id == R.id.cl_middle || mini ? 1 : 2;
            List<SensorReading> readings = deviceInfo.getData();
            // When there are too few readings for the tapped card, nothing opens.
            if (readings == null || readings.size() <= index) {
                return;
            }
            station.setIdentifier(readings.get(index).getIdentifier());
            // On u31 the left card gets kind 2 and the right card kind 3; the middle card sets no
            // kind.
            if (mini && id != R.id.cl_middle) {
                station.setInfoType(id == R.id.cl_left ? 2 : 3);
            }
        }
        openWithDevice(station);
    }

    /** The litter box's litter (sand) and waste box, told apart by their titles, and the fountain's filter. */
    private static String explainType(String model, UpdateInfo supply) {
        if ("u10".equals(model) || "u11".equals(model)) {
            // Matches on the first two characters of the localized title, e.g. a supply title that
            // starts like the sand title counts as sand; substring(0, 2) requires the resource to
            // have at least two characters.
            if (supply.getTitle().startsWith(StringUtils.getString(R.string.device_explain_sand_title, null).substring(0, 2))) {
                return "sand";
            }
            if (supply.getTitle().startsWith(StringUtils.getString(R.string.device_explain_box_title, null).substring(0, 2))) {
                return "box";
            }
        }
        // A u30 supply is always the filter; any other model, or a litter box title matching
        // neither prefix, gives null.
        return "u30".equals(model) ? "filter" : null;
    }

    /** Feeds the portions picked (1 to 10) now. */
    public void showDispenseDialog() {
        boolean online = deviceInfo != null && deviceInfo.getStatusInfo() != null && deviceInfo.getStatusInfo().isOnline();
        if (!online || curDevice.getGroupId() == null) {
            ToastHelper.showLongToastRes(R.string.device_settings_disconnect);
            return;
        }
        DispensePickerDialog dialog = new DispensePickerDialog(getContext(), 0);
        // The items are the strings 1 to 10, so picker index i feeds i + 1 portions, e.g. index 0
        // feeds 1.
        for (int portions = 1; portions <= 10; portions++) {
            dialog.getItems().add(String.valueOf(portions));
        }
        dialog.setTitle(StringUtils.getString(R.string.device_information_dispense_title, null));
        dialog.setCurrentIndex(0);
        dialog.setSubtitle(StringUtils.getString(R.string.device_settings_catfeeder_dispense_portion_subtitle, null));
        dialog.setUnit(StringUtils.getString(R.string.device_home_device_catfeeder_unit_2, null));
        // The ids are copied before the callback is built, so it feeds the device shown when the
        // dialog opened; groupId is unboxed only after the null check above.
        long deviceId = curDevice.getId();
        long groupId = curDevice.getGroupId();
        dialog.setCallback(index -> getPresenter().dispense(deviceId, groupId, Integer.parseInt(dialog.getItems().get(index))));
        dialog.show();
    }

    private void onMenuItemClick(String title) {
        Long groupId = curDevice.getGroupId();
        // Titles are compared with localized strings, so a row's title must come from the same
        // resources.
        if (title.equals(StringUtils.getString(R.string.device_info_menu_setting, null))) {
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
            // Settings needs the detail to pass on; without it, the menu just closes.
            if (deviceInfo == null) {
                return;
            }
            postDeviceDataEvent();
            DeviceRoutes.settingsStation().start(Activity.RESULT_OK, this);
            return;
        }
        boolean online = deviceInfo != null && deviceInfo.getStatusInfo() != null && deviceInfo.getStatusInfo().isOnline();
        // The clean commands need an online device in a group; otherwise a disconnect hint shows
        // and the menu stays open.
        if (!online || groupId == null) {
            ToastHelper.showLongToastRes(R.string.device_settings_disconnect);
            return;
        }
        ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
        dialog.setCancelable(false);
        // The action's title is put into the %1$s slot by plain text replacement.
        dialog.title = StringUtils.getString(R.string.device_info_text_do_confirm, null).replace("%1$s", title);
        dialog.setConfirmTextRes(R.string.yes);
        dialog.setCancelTextRes(R.string.cancel);
        dialog.showCancel = true;
        if (title.equals(StringUtils.getString(R.string.device_info_menu_clean, null))) {
            dialog.content = StringUtils.getString(R.string.device_info_menu_clean_content, null);
            dialog.setListener(new DeviceDetailDialogActionListener(this,
                    d -> getPresenter().clean(curDevice.getId(), groupId)));
        } else if (title.equals(StringUtils.getString(R.string.device_info_menu_clean_force, null))) {
            dialog.setListener(new DeviceDetailDialogActionListener(this,
                    d -> getPresenter().forceClean(curDevice.getId(), groupId)));
        } else {
            // An unknown title shows nothing and leaves the menu open.
            return;
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        dialog.show();
    }

    @Override
    public void onMessagePush(Packet message) {
        // Pushes that arrive while the page is hidden are ignored; the page loads with refresh on
        // its next visible change anyway.
        if (!visibleToUser || message == null || message.getPayload() == null || curDevice == null) {
            return;
        }
        if ("/action/device/update".equals(message.getPayload().getUri())) {
            try {
                // The body is decoded as UTF-8 JSON; missing ids read as 0.
                JSONObject body = new JSONObject(new String(message.getPayload().getBody(), StandardCharsets.UTF_8));
                long deviceId = body.optLong("deviceId", 0);
                long groupId = body.optLong("groupId", 0);
                // Only an update for this exact device and group reloads the page; a body that
                // fails to parse is logged and dropped.
                if (deviceId == curDevice.getId() && curDevice.getGroupId() != null && groupId == curDevice.getGroupId()) {
                    refreshData(true);
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    @Override
    public void onWindowFirstShow() {
        super.onWindowFirstShow();
        AppInfo.ensureApp();
    }
}

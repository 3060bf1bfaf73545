/*
 * On confirm, the checked radio button becomes an environment index by its place in
 * ENVIRONMENT_IDS. Unless that index differs from the current one, the screen just closes. A
 * switch then stores the value on the app, drops the network manager, tells listeners, clears the
 * session and starts the launcher as a new task, in that order.
 */
package com.oblenor.common.debug.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblenor.app.App;
import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.router.common.LauncherStation;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.ActivityUtil;
import com.oblenor.melvilia.R;

import app.routes.CommonRoutes;
import app.support.AppInfo;
import session.UserSession;

/**
 * Debug switch of the server environment (0 production, 1 test, 2 develop, 3 factory, the order of
 * the address entries). A change is told through ApplicationEvent.onEnvironmentChange, the user is
 * signed out and the app starts again from the launcher on the new server.
 */
public class DebugActivity extends BaseCompatActivity {
    private RadioGroup environmentGroup;

    /**
     * The array index is the environment value, so this order must match the environments AppInfo
     * reports.
     */
    private static final int[] ENVIRONMENT_IDS = {R.id.rb_production, R.id.rb_test, R.id.rb_develop, R.id.rb_factory};

    @Override
    public int getTitleResId() {
        return R.string.debug;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        environmentGroup = findViewById(R.id.rg_environment);
        int environment = AppInfo.getEnvironment();
        // An environment outside the array leaves no button checked.
        if (environment >= 0 && environment < ENVIRONMENT_IDS.length) {
            environmentGroup.check(ENVIRONMENT_IDS[environment]);
        }
        TextView serverView = findViewById(R.id.tv_server);
        serverView.setText(AppInfo.getNetworkManager().getServerHost());
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btn_confirm) {
            return;
        }
        int checked = environmentGroup.getCheckedRadioButtonId();
        // Stays -1 when no button is checked, and then the screen just closes.
        int environment = -1;
        for (int i = 0; i < ENVIRONMENT_IDS.length; i++) {
            if (ENVIRONMENT_IDS[i] == checked) {
                environment = i;
            }
        }
        // Choosing the current environment closes the screen without a restart.
        if (environment < 0 || environment == AppInfo.getEnvironment()) {
            finish();
            return;
        }
        LogUtil.i("switch environment:{}", environment);
        // The value is stored on the app object only when it is an App.
        if (ActivityRegistry.getApp() instanceof App) {
            ((App) ActivityRegistry.getApp()).environment = environment;
        }
        // The network manager reads its addresses for the environment when built: the next call
        // builds one for the new server.
        AppInfo.networkManager = null;
        EventBus.get(ApplicationEvent.class).onEnvironmentChange(environment);
        // A session belongs to the server that issued it.
        UserSession.clear();
        LauncherStation station = CommonRoutes.launcherStation();
        // New-task flags let the launcher start in its own task while the other activities are
        // finished.
        station.setNewTaskFlags();
        station.start(-1, this);
        ActivityUtil.finishAllActivities();
    }
}

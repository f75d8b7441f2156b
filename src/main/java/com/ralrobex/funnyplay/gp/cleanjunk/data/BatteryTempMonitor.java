package com.ralrobex.funnyplay.gp.cleanjunk.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralrobex.funnyplay.gp.CleanApp;
import com.ralrobex.funnyplay.gp.common.SecurityService;
import com.ralrobex.funnyplay.gp.common.model.DualIntHolder;
import com.ralrobex.funnyplay.gp.common.util.ThermalTempReader;

import org.greenrobot.eventbus.EventBus;

/**
 * Monitors battery temperature. Listens to ACTION_BATTERY_CHANGED,
 * throttles the displayed value within a 15 minute window and posts
 * temperature updates on the event bus.
 */
public final class BatteryTempMonitor {

    /**
     * Created on the first getInstance call; later calls return it and ignore their argument.
     */
    private static BatteryTempMonitor instance = null;

    // Static state: last displayed temp and a second running temp counter
    private static int lastTemp = 0;
    /**
     * Both counters use 0 to mean "no value yet", so a step that sees 0 seeds them from the
     * incoming reading.
     */
    private static int lastSmoothedTemp = 0;

    private SecurityService service;
    private boolean isPlugged = false;
    private long lastUpdateTime; // time lastSmoothedTemp was last updated
    private long lastChangeTime; // throttle timestamp
    private final int throttleWindowMs = 900000; // 15 minutes
    private final BroadcastReceiver batteryReceiver;

    private BatteryTempMonitor(SecurityService context) {
        batteryReceiver = new BatteryChangeReceiver(this);
        service = context;

        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registering for the sticky ACTION_BATTERY_CHANGED broadcast also delivers the current
        // battery state to the receiver straight away.
        service.registerReceiver(batteryReceiver, batteryFilter);

        // The first reading comes from ThermalTempReader on a separate thread, not from the
        // broadcast.
        new Thread(new InitialTempRunnable(this)).start();
    }

    public static BatteryTempMonitor getInstance(SecurityService service) {
        if (instance != null) {
            return instance;
        }
        instance = new BatteryTempMonitor(service);
        return instance;
    }

    private final void updateTemperature(int temp, int mode) {
        applyTemperatureStep(temp, mode, 0);
    }

    /**
     * Modes 0, 1 and 2 run the shared tail below, mode 3 skips it and updates only
     * lastSmoothedTemp, and any other mode returns without changing anything. With commandId 0, a
     * counter that is already set keeps its value.
     */
    private final void applyTemperatureStep(int temp, int mode, int commandId) {
        adjust:
        {
            switch (mode) {
                case 0:
                    // Throttle: only update display if 15 minutes elapsed since last change
                    if (System.currentTimeMillis() - lastChangeTime > throttleWindowMs) {
                        lastTemp = temp;
                        CleanApp.shownTemp = temp;
                    } else if (temp > lastTemp) {
                        // Temperature increased: show the last value lowered by 1 to 3
                        int divert = (int) (Math.random() * 10.0 % 3.0 + 1.0);
                        CleanApp.shownTemp = lastTemp - divert;
                    } else {
                        // Temperature not increased: show immediately
                        CleanApp.shownTemp = temp;
                    }
                    break;

                case 1:
                    // A battery broadcast's reading becomes the shown value
                    lastTemp = temp;
                    break;

                case 2:
                    break;

                case 3:
                    // Mode 3 leaves the displayed value untouched
                    break adjust;

                default:
                    return;
            }

            // After this step the shown value is lastTemp, and the throttle window restarts from
            // now.
            if (lastTemp != 0) {
                lastTemp = lastTemp - commandId;
            } else {
                lastTemp = temp - commandId;
            }
            CleanApp.shownTemp = lastTemp;
            lastChangeTime = System.currentTimeMillis();
        }

        if (lastSmoothedTemp != 0) {
            lastSmoothedTemp = lastSmoothedTemp - commandId;
        } else {
            lastSmoothedTemp = temp - commandId;
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * BroadcastReceiver for ACTION_BATTERY_CHANGED.
     */
    final class BatteryChangeReceiver extends BroadcastReceiver {

        final BatteryTempMonitor outer;

        BatteryChangeReceiver(BatteryTempMonitor monitor) {
            outer = monitor;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // The extra is in tenths of a degree Celsius. Dividing until the value is at most
                // 100 turns 315 into 31 and 3150 into 31. A missing extra or a negative value is
                // left unscaled.
                int rawTemp = intent.getIntExtra("temperature", 0);
                // Scale readings above 100 down by 10 until in range
                if (rawTemp > 0) {
                    while (rawTemp > 100) {
                        rawTemp /= 10;
                    }
                }
                // The update goes through the static SecurityService.batteryTempMonitor, not through outer.
                // The posted event carries the scaled reading plus the value left in
                // CleanApp.shownTemp after the update.
                if (rawTemp != 0 && CleanApp.boostCount != rawTemp) {
                    if (SecurityService.batteryTempMonitor != null) {
                        SecurityService.batteryTempMonitor.updateTemperature(rawTemp, 1);
                        DualIntHolder tempEvent = new DualIntHolder(rawTemp);
                        tempEvent.setValue(CleanApp.shownTemp);
                        EventBus.getDefault().post(tempEvent);
                    }
                }

                // A missing "plugged" extra defaults to 1.
                int plugState = intent.getIntExtra("plugged", 1);
                switch (plugState) {
                    case 1: // AC
                    case 2: // USB
                        outer.isPlugged = true;
                        break;
                    default:
                        outer.isPlugged = false;
                        break;
                }
            }
        }
    }

    /**
     * Initial temperature reader — runs on a background thread.
     */
    final class InitialTempRunnable implements Runnable {

        final BatteryTempMonitor outer;

        InitialTempRunnable(BatteryTempMonitor monitor) {
            outer = monitor;
        }

        @Override
        public final void run() {
            // If batteryTempMonitor is still null when the thread runs, no initial reading is taken.
            if (SecurityService.batteryTempMonitor != null) {
                int currentTemp = ThermalTempReader.getTemperature(
                        outer.service.getApplicationContext());
                SecurityService.batteryTempMonitor.updateTemperature(currentTemp, 0);
            }
        }
    }
}

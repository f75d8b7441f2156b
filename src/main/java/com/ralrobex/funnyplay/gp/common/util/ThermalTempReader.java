/*
 * Estimates device temperature in whole degrees from sysfs text files. getTemperature first tries
 * the path saved under "global_temp_path" in the main preferences. It then scans thermal-zone and
 * hwmon directories with findThermalTemp, and finally a fixed list of sensor files with
 * findTempFromPaths. Raw readings are divided by ten until at most 100, so a millidegree value
 * like 45000 becomes 45, and any path stored as a value in the blacklist preferences is skipped. A
 * successful scan saves its file in CleanApp.tempFilePath and in the preferences, so later calls
 * read that file directly.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrobex.funnyplay.gp.CleanApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 读取手机温度：通过表看下手机的温度他的位置不同。
 */
public final class ThermalTempReader {

    /**
     * Each line gets a trailing "\n", so a one-line file "battery" reads back as "battery\n", the
     * form findThermalTemp compares against. A missing file gives "", and a read error keeps
     * whatever was read before it.
     */
    public static String readFileText(String filePath) {
        StringBuffer sbf = new StringBuffer();
        File file = new File(filePath);
        if (file.exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(new File(filePath)))) {
                String tempString = null;
                while ((tempString = br.readLine()) != null) {
                    sbf.append(tempString + "\n");
                }
            } catch (IOException e) {
            }
        }
        return sbf.toString();
    }

    private static int findThermalTemp(String rootPath, String startFileName, String typeFileName, String temperatureFileName, Context context) {
        int temperature = 0;
        File thermalFile;
        try {
            thermalFile = new File(rootPath);
            if (thermalFile.exists()) {
                File[] thermalFiles = thermalFile.listFiles();
                // A null listing makes Arrays.sort throw, and the outer catch turns that into a
                // result of 0. Otherwise entries are tried in text order of their paths, so
                // thermal_zone10 comes before thermal_zone2.
                Arrays.sort(thermalFiles);
                for (File t : thermalFiles) {
                    if (t.isDirectory() && t.getName().startsWith(startFileName)) {
                        thermalFile = new File(t.getAbsolutePath() + File.separator + typeFileName);
                        if (thermalFile.exists()) {
                            String type = readFileText(thermalFile.getAbsolutePath());
                            // The type text still carries its trailing newline, so each equality
                            // test needs the exact name alone on one line. The "pm8" prefix and
                            // the two contains tests are case-sensitive, while the rest ignore
                            // case.
                            if (type.equalsIgnoreCase("battery\n") || type.equalsIgnoreCase("bms\n")
                                    || type.equalsIgnoreCase("ti-charger\n") || type.equalsIgnoreCase("ti-bms\n")
                                    || type.equalsIgnoreCase("mtktswmt\n") || type.equalsIgnoreCase("mtktspmic\n")
                                    || type.equalsIgnoreCase("mtktsabb\n") || type.equalsIgnoreCase("mtktsbattery\n")
                                    || type.equalsIgnoreCase("mtktsbuck\n") || type.equalsIgnoreCase("mtktsAP\n")
                                    || type.equalsIgnoreCase("GPU-therm\n") || type.equalsIgnoreCase("MEM-therm\n")
                                    || type.equalsIgnoreCase("PLL-therm\n") || type.equalsIgnoreCase("Tboard-therm\n")
                                    || type.equalsIgnoreCase("Tboard_tegra\n") || type.equalsIgnoreCase("Tdiode_tegra\n")
                                    || type.equalsIgnoreCase("therm_est\n") || type.equalsIgnoreCase("emmc_therm\n")
                                    || type.startsWith("pm8") || type.equalsIgnoreCase("pa_therm\n")
                                    || type.equalsIgnoreCase("chg_therm\n") || type.equalsIgnoreCase("wchg_therm\n")
                                    || type.contains("battery") || type.contains("max77854-fuelgauge")) {
                                continue;
                            }

                            File tempFile = new File(t.getAbsolutePath() + File.separator + temperatureFileName);
                            if (tempFile.exists()) {

                                // A blacklisted file is passed over, and the scan moves on to the
                                // next zone.
                                if (isInBlackList(tempFile.getAbsolutePath(), context)) {
                                    continue;
                                }
                                String tempText = readFileText(tempFile.getAbsolutePath());
                                if (isNumeric(tempText.trim())) {
                                    // Zero readings are skipped so the scan continues; text that
                                    // is not all digits, including a minus sign, fails isNumeric
                                    // and is skipped too.
                                    if (Integer.parseInt(tempText.trim()) > 0) {
                                        temperature = Integer.parseInt(tempText.trim());
                                        // Example: 45000 becomes 4500, then 450, then 45; a
                                        // reading of 100 or less is kept as it is.
                                        while (temperature > 100) {
                                            temperature /= 10;
                                        }
                                        // The winning path is kept in tempFilePath and persisted under
                                        // "global_temp_path", so getTemperature reads it directly
                                        // next time. commit writes synchronously.
                                        CleanApp.tempFilePath = tempFile.getAbsolutePath();
                                        SharedPreferences preferences = getMainPrefs(context);
                                        preferences.edit().putString("global_temp_path", CleanApp.tempFilePath).commit();
                                        return temperature;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Reached when no zone qualifies or an exception stops the scan.
        return temperature;
    }

    /**
     * Tries each path in list order and returns the first positive numeric reading, or 0 if none
     * qualifies.
     */
    private static int findTempFromPaths(ArrayList<String> paths, Context context) {
        int temperature = 0;
        for (String s : paths) {
            if (isInBlackList(s, context)) {
                continue;
            }

            String tempString = readFileText(s);
            if (isNumeric(tempString.trim())) {
                if (Integer.parseInt(tempString.trim()) > 0) {
                    temperature = Integer.parseInt(tempString.trim());
                    while (temperature > 100) {
                        temperature /= 10;
                    }
                    // Small values are doubled until above 20: a raw 101 becomes 10 after the
                    // division, then 20, then 40. The value is at least 10 here, so the loop ends.
                    while (temperature <= 20) {
                        temperature *= 2;
                    }
                    CleanApp.tempFilePath = s;
                    getMainPrefs(context).edit().putString("global_temp_path", CleanApp.tempFilePath).commit();
                    return temperature;
                }
            }
        }
        return temperature;
    }

    private static boolean isInBlackList(String str, Context context) {
        SharedPreferences prefs = getBlackListPrefs(context);
        // Only the stored values are compared with the path, so the keys under which paths are
        // blacklisted play no part here.
        Map<String, String> blackListMap = (Map<String, String>) prefs.getAll();
        if (blackListMap != null && blackListMap.containsValue(str)) {
            return true;
        }
        return false;
    }

    public static SharedPreferences getMainPrefs(Context context) {
        return context.getSharedPreferences("com.lionmobi.powerclean_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getBlackListPrefs(Context context) {
        return context.getSharedPreferences("temp_black_list_file", Context.MODE_PRIVATE);
    }

    public static int getTemperature(Context context) {
        int temperature = 0;

        // The saved path is loaded into CleanApp.tempFilePath before anything else; an unset
        // preference gives "".
        CleanApp.tempFilePath = getMainPrefs(context).getString("global_temp_path", "");
        if (!TextUtils.isEmpty(CleanApp.tempFilePath)) {

            String tempString = readFileText(CleanApp.tempFilePath);
            if (isNumeric(tempString.trim())) {

                temperature = Integer.parseInt(tempString.trim());
                while (temperature > 100) {
                    temperature /= 10;
                }

                // Readings from 1 to 19 are doubled until at least 20, for example 7 becomes 14,
                // then 28. The positive check keeps a reading of 0 from looping forever.
                while (temperature > 0 && temperature <= 19) {
                    temperature = temperature << 1;
                }
            }
        }

        // Zero here covers an unset path, an empty or non-numeric read, and a reading of 0.
        if (temperature <= 0) {
            temperature = findThermalTemp("/sys/class/thermal/", "thermal_zone", "type", "temp", context);
            if (temperature > 0) {
                return temperature;
            }

            // hwmon devices expose a "name" file and "temp1_input" where thermal zones use "type"
            // and "temp".
            temperature = findThermalTemp("/sys/class/hwmon/", "hwmon", "name", "temp1_input", context);
            if (temperature > 0) {
                return temperature;
            }

            ArrayList<String> paths = new ArrayList<String>();
            paths.add("/sys/class/i2c-adapter/i2c-4/4-004c/temperature");
            paths.add("/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp");
            paths.add("/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp");
            paths.add("/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature");
            paths.add("/sys/devices/platform/omap/omap_temp_sensor.0/temperature");
            paths.add("/sys/devices/platform/tegra_tmon/temp1_input");
            paths.add("/sys/devices/platform/s5p-tmu/temperature");
            paths.add("/sys/kernel/debug/tegra_thermal/temp_tj");
            paths.add("/sys/class/hwmon/hwmon1/device/soc_temp_input");
            paths.add("/sys/class/hwmon/hwmon2/device/soc_temp_input");
            paths.add("/sys/devices/platform/s5p-tmu/curr_temp");

            // tempFilePath still holds whatever was cached before the scans. The fixed list is scanned
            // when nothing was cached, or when the cached path reads zero.
            if (TextUtils.isEmpty(CleanApp.tempFilePath)) {
                temperature = findTempFromPaths(paths, context);
            } else {

                String tempString = readFileText(CleanApp.tempFilePath);
                if (isNumeric(tempString.trim())) {

                    temperature = Integer.parseInt(tempString.trim());
                    while (temperature > 100) {
                        temperature /= 10;
                    }
                    while (temperature > 0 && temperature <= 20) {
                        temperature *= 2;
                    }
                    if (temperature <= 0) {
                        temperature = findTempFromPaths(paths, context);
                    }
                }
            }
        }

        // Any result outside 0 to 124 is reported as 0.
        if (temperature < 125 && temperature >= 0) {
            return temperature;
        }
        return 0;
    }

    /**
     * Only ASCII digits pass, so signs, decimal points and surrounding spaces fail; a null or
     * empty string returns false.
     */
    public static final boolean isNumeric(String str) {
        if (!TextUtils.isEmpty(str))
            return str.matches("^[0-9]*$");
        else
            return false;
    }
}

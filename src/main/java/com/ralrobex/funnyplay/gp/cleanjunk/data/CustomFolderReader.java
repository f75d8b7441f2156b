package com.ralrobex.funnyplay.gp.cleanjunk.data;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrobex.funnyplay.gp.CleanApp;
import com.ralrobex.funnyplay.gp.bean.JunkGroup;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Static utility that loads user-defined custom folder entries from SharedPreferences.
 */
public final class CustomFolderReader {

    /**
     * Reads JSON-serialized custom folder configs from the appropriate SharedPreferences
     * and deserializes each entry into a {@link JunkGroup}.
     *
     * @param context an {@link Activity} or {@link Service} context; the preference store
     *                is chosen accordingly (global settings vs named preferences file)
     * @return list of {@link JunkGroup} items; never {@code null}
     */
    public static ArrayList loadCustomFolders(Context context) {
        // Any context that is neither an Activity nor a Service leaves this null, and the
        // getString call below then throws.
        SharedPreferences wpEditor = null;
        ArrayList result = new ArrayList();

        // Choose the correct preferences store for the calling context
        if (context instanceof Activity) {
            wpEditor = ((CleanApp) ((Activity) context).getApplication()).getGlobalSettingPreference();
        } else if (context instanceof Service) {
            wpEditor = context.getSharedPreferences("com.cougarmobi.preferences", 0);
        }

        String customFolders = wpEditor.getString("jsonCustomfolders", "[]");

        // Only the exact default "[]" skips parsing. Other empty forms are parsed and yield no
        // entries.
        if (!customFolders.equals("[]")) {
            // Any parse or cast failure ends the loop. Entries added before the failing one are
            // still returned.
            try {
                JSONArray jsonArray = new JSONArray(customFolders);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JunkGroup descriptor = new JunkGroup();
                    // JSON keys map to fields with different names. A missing key gives "" or
                    // false.
                    descriptor.label        = jsonArray.getJSONObject(i).optString("desc");
                    descriptor.path         = jsonArray.getJSONObject(i).optString("path");
                    descriptor.checked      = jsonArray.getJSONObject(i).optBoolean("isDir");
                    descriptor.includeAllFiles = jsonArray.getJSONObject(i).optBoolean("isAllFiletypes");
                    descriptor.hidden       = jsonArray.getJSONObject(i).optBoolean("isCustomtypes");
                    descriptor.topLevelOnly = jsonArray.getJSONObject(i).optBoolean("isFilesonly");
                    descriptor.selectable   = jsonArray.getJSONObject(i).optBoolean("isFilesAndSubs");
                    descriptor.includeSelf  = jsonArray.getJSONObject(i).optBoolean("isFilesAndSubsAll");

                    // A JSON null here is not Java null, so the cast below throws and stops the
                    // load. When the key is missing, descriptor.extensions keeps its default.
                    if (jsonArray.getJSONObject(i).opt("typeslist") != null) {
                        JSONArray typeList = (JSONArray) jsonArray.getJSONObject(i).get("typeslist");
                        ArrayList items = new ArrayList();
                        for (int j = 0; j < typeList.length(); j++) {
                            // Blank type entries are dropped.
                            if (!TextUtils.isEmpty(typeList.optString(j))) {
                                items.add(typeList.optString(j));
                            }
                        }
                        descriptor.extensions = items;
                    }

                    result.add(descriptor);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}

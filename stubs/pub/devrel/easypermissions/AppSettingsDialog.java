/*
 * Small replacement for EasyPermissions' AppSettingsDialog (no version for the support library is
 * served): a dialog whose OK opens this app's settings page for the given request code.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    private final Activity host;
    private final String title;
    private final String rationale;
    private final int requestCode;

    private AppSettingsDialog(Builder builder) {
        host = builder.host;
        title = builder.title;
        rationale = builder.rationale;
        requestCode = builder.requestCode;
    }

    public void show() {
        new AlertDialog.Builder(host).setTitle(title).setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", host.getPackageName(), null));
                        host.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Activity host;
        /**
         * Title and rationale stay null when unset, giving a dialog without them; the library
         * falls back to its own default texts.
         */
        private String title;
        private String rationale;
        /**
         * Stays 0 when unset, unlike the library, which uses its own default request code.
         */
        private int requestCode;

        public Builder(Activity host) {
            this.host = host;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}

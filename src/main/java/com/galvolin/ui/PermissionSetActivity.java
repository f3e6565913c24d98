/*
 * Lists the extra permissions named in the platform's static configuration, one row per map entry
 * labeled with its value, and lets the user jump to system settings for each. A row's settings
 * view calls openPermissionSettings with that entry's key. Notification keys go to the app's
 * notification settings where the system offers them; every other key goes to the app's settings
 * through a fallback chain of intents. Any failure to start the chosen screen is logged, not
 * shown.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionSetActivity extends Activity {

    /**
     * Caches a row's two views in the row's tag, so reused rows skip findViewById.
     */
    private static class ItemViewHolder {
        TextView nameView;
        TextView settingView;
    }

    private class PermissionAdapter extends ArrayAdapter<PermissionItem> {
        private final LayoutInflater inflater;

        public PermissionAdapter(Context context, List<PermissionItem> objects) {
            super(context, TR.layout.gg_permission_item);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            addAll(objects);
        }

        /**
         * A new holder is made on every call, but when a row is reused it is replaced by the
         * tagged one. The click listener is rebound each time, so a reused row opens settings for
         * its current item.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            PermissionItem item = getItem(position);
            ItemViewHolder holder = new ItemViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(TR.layout.gg_permission_item, parent,
                        false);
                holder.nameView = convertView
                        .findViewById(TR.id.gg_permission_name);
                holder.settingView = convertView
                        .findViewById(TR.id.gg_permission_setting);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.nameView.setText(item.label);
            holder.settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPermissionSettings(item.permission);
                }
            });

            return convertView;
        }
    }

    private static class PermissionItem {
        String permission;
        String label;

        public PermissionItem(String permission, String label) {
            this.permission = permission;
            this.label = label;
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TR.layout.gg_permission_set);

        List<PermissionItem> list = new ArrayList<>();
        // Rows follow the map's iteration order. Keys become permission names and values become
        // labels.
        for (Map.Entry<String, String> entry : GalvolinPlatform.getInstance().getStaticConfig()
                .getExtraPermissionMap().entrySet()) {
            list.add(new PermissionItem(entry.getKey(), entry.getValue()));
        }

        ListView listView = findViewById(TR.id.gg_list_permission);
        // The header sits above the rows and scrolls with the list.
        listView.addHeaderView(
                View.inflate(this, TR.layout.gg_permission_header, null));
        PermissionAdapter adapter = new PermissionAdapter(this, list);
        listView.setAdapter(adapter);

        ImageView returnView = findViewById(
                TR.id.gg_permission_return);
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void openPermissionSettings(String permission) {
        try {
            Intent intent;
            // Only the exact keys NOTIFICATION_SERVICE and POST_NOTIFICATIONS pick the
            // notification screen, and the comparison is case-sensitive.
            if (permission.equals("NOTIFICATION_SERVICE") || permission.equals("POST_NOTIFICATIONS")) {
                intent = createNotificationIntent(this);
            } else {
                intent = createSettingsIntent(this);
            }
            startActivity(intent);
        } catch (Exception e) {
            Debug.w("PermissionSetActivity", e);
        }
    }

    /**
     * Tries the app's own details page, then the general application settings, then the
     * manage-applications list. The last one is returned even if nothing resolves it, and the
     * caller then catches startActivity's failure.
     */
    private static Intent createSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(getPackageUri(context));
        if (!canResolve(context, intent)) {
            intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
            if (!canResolve(context, intent)) {
                intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            }
        }
        return intent;
    }

    /**
     * A null from resolveActivity means no installed activity handles the intent.
     */
    private static boolean canResolve(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    private static Uri getPackageUri(Context context) {
        // Builds the package: URI that points the details action at this app.
        return Uri.parse("package:" + context.getPackageName());
    }

    private static Intent createNotificationIntent(Context context) {
        Intent intent = null;
        // The per-app notification settings action needs Android O or later, so on older devices
        // the intent stays null and falls back to the app settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        }
        if (intent == null || !canResolve(context, intent)) {
            // fall back to the app settings when notification settings cannot be opened
            intent = createSettingsIntent(context);
        }
        return intent;
    }

}

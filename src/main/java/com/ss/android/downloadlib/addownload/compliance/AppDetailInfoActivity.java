/*
 * Lists the permission pairs of a stored download record and lets the user go back or resume the
 * download. start passes only the download id; onCreate uses loadIntentData to fetch the record
 * from AdRecordStore, closing at once when none is found, then initViews fills a vertical
 * RecyclerView through PermissionAdapter or shows an empty view. The back arrow, system back and
 * download button each report an event tagged with the record's adId; the download button also
 * resumes the download through DownloadComplianceManager and closes this screen and the manager's
 * activity.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.gromore.R;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.cache.AdDownloadRecord;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;

import java.util.List;

public class AppDetailInfoActivity extends Activity {

    private ImageView backButton;

    private RecyclerView permissionList;

    private TextView emptyView;

    private LinearLayout downloadButton;

    /**
     * Set from the record in loadIntentData; initViews and the adapter read it directly and assume
     * it is not null.
     */
    private List<Pair<String, String>> permissions;

    private long downloadId;

    /**
     * adId, not downloadId, tags every reported event and the resume call.
     */
    private long adId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdownloader_activity_app_detail_info);
        // initViews runs only after a record was found, so the views never read unset fields;
        // otherwise the activity closes right away.
        if (loadIntentData()) {
            initViews();
        } else {
            AppInstallHelper.finishActivitySafely(this);
        }
    }

    /**
     * Only the download id travels in the intent, so the record must already be in AdRecordStore
     * when the activity starts or the screen closes at once.
     */
    public static void start(Activity activity, long downloadId) {
        Intent intent = new Intent(activity, AppDetailInfoActivity.class);
        // loadIntentData reads this id back through AdRecordStore.
        intent.putExtra(decrypt_string.decrypt(new int[]{1638, 7, 22, 22, 57, 15, 8, 0, 9, 57, 15, 2}), downloadId);
        activity.startActivity(intent);
    }

    private boolean loadIntentData() {
        Intent intent = getIntent();
        // A missing extra reads as 0, which is then looked up like any other id; a null record
        // makes onCreate close the activity.
        downloadId = intent.getLongExtra(decrypt_string.decrypt(new int[]{4179, 50, 35, 35, 12, 58, 61, 53, 60, 12, 58, 55}), 0);
        AdDownloadRecord record = AdRecordStore.getInstance().getRecord(downloadId);
        if (record == null) {
            return false;
        }
        adId = record.adId;
        permissions = record.permissions;
        return true;
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_detail_back);
        emptyView = findViewById(R.id.tv_empty);
        permissionList = findViewById(R.id.permission_list);
        downloadButton = findViewById(R.id.ll_download);

        // With no permissions the list is hidden, the empty view shown, and no adapter is
        // attached.
        if (permissions.isEmpty()) {
            permissionList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            permissionList.setLayoutManager(layoutManager);
            permissionList.setAdapter(new PermissionAdapter());
        }
        // The back arrow reports an event with adId and finishes only this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceReporter.reportEvent(decrypt_string.decrypt(new int[]{4109, 97, 125, 82, 108, 125, 125, 82, 105, 104, 121, 108, 100, 97, 82, 110, 97, 100, 110, 102, 82, 110, 97, 98, 126, 104}), adId);
                AppDetailInfoActivity.this.finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceReporter.reportEvent(decrypt_string.decrypt(new int[]{34630, 42, 54, 25, 39, 54, 54, 25, 34, 35, 50, 39, 47, 42, 25, 37, 42, 47, 37, 45, 25, 34, 41, 49, 40, 42, 41, 39, 34}), adId);
                // Resumes the download by adId, then closes this screen and also the activity held
                // by DownloadComplianceManager.
                DownloadComplianceManager.getInstance().resumeDownload(adId);
                AppInstallHelper.finishActivitySafely(AppDetailInfoActivity.this);
                AppInstallHelper.finishActivitySafely(DownloadComplianceManager.getInstance().getActivity());
            }
        });
    }

    /**
     * The system back key reports its own event before the default handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        ComplianceReporter.reportEvent(decrypt_string.decrypt(new int[]{54702, 194, 222, 241, 207, 222, 222, 241, 202, 203, 218, 207, 199, 194, 241, 205, 194, 199, 205, 197, 241, 205, 194, 193, 221, 203}), adId);
        super.onBackPressed();
    }


    /**
     * Reads the outer permissions list on each call, so the item count is its size and position
     * indexes it directly.
     */
    private class PermissionAdapter extends RecyclerView.Adapter<PermissionItemViewHolder> {

        @NonNull
        @Override
        public PermissionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(AppDetailInfoActivity.this);
            // Inflated with attachToRoot false because the RecyclerView attaches item views
            // itself.
            View itemView = inflater.inflate(R.layout.ttdownloader_app_detail_info_item, parent, false);
            return new PermissionItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull PermissionItemViewHolder holder, int position) {
            holder.bindView(permissions.get(position));
        }

        @Override
        public int getItemCount() {
            return permissions.size();
        }

    }
}

// Stand-in for androidx.core.app.ActivityCompat (AndroidX Core, not served here): only the
// permission-result callback interface that activities implement.
package androidx.core.app;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}

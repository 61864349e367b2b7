package com.vivo.mobilead.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.vivo.mobilead.util.manifest.CheckManifestUtils;
import com.vivo.mobilead.util.manifest.ManifestGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Manifest self-check: each failed check throws. The required permissions and activity are named
 * by hidden strings, which match nothing here, so runAllChecks fails at its first check.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestGuardTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void runAllChecksThrowsOnTheFirstMissingRequirement() {
        try {
            ManifestGuard.getInstance().runAllChecks(context);
            fail("expected IllegalStateException");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void checksReadTheManifest() {
        assertTrue(CheckManifestUtils.isPermissionRequested("android.permission.INTERNET", context));
        assertFalse(CheckManifestUtils.isPermissionRequested("android.permission.CAMERA", context));
        assertTrue(CheckManifestUtils.checkActivityRegistered(context, "com.dornelia.common.MainActivity"));
        try {
            CheckManifestUtils.checkActivityRegistered(context, "com.dornelia.common.NoSuchActivity");
            fail("expected IllegalStateException");
        } catch (IllegalStateException expected) {
        }
    }
}

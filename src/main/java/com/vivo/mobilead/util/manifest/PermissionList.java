/*
 * Holds the permission names that CheckManifestUtils.checkRequiredPermissions checks in array
 * order; the first undeclared entry is the one reported.
 */
package com.vivo.mobilead.util.manifest;

import com.common.decrypt_string;

public class PermissionList {
	/**
	 * The names are decoded once, when the class is initialized.
	 */
	public static final String[] REQUIRED_PERMISSIONS = new String[]{
			decrypt_string.decrypt(new int[]{14831,142,129,139,157,128,134,139,193,159,138,157,130,134,156,156,134,128,129,193,189,170,174,171,176,191,167,160,161,170,176,188,187,174,187,170}),
			decrypt_string.decrypt(new int[]{50640,177,190,180,162,191,185,180,254,160,181,162,189,185,163,163,185,191,190,254,135,130,153,132,149,143,149,136,132,149,130,158,145,156,143,131,132,159,130,145,151,149})
	};
}

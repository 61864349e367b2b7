/*
 * Plain holder for one lookup result: the identifier, certificate asset name, library name and
 * version. OaidManager.onOAIDResult fills it and passes it to the callback.
 */
package com.valtevio.oaid;

import com.common.decrypt_string;

public class OaidParam {
    private String oaid;
    private String assetsFileName;
    private String oaidLibraryName;
    private String oaidVersion;
    public String getOaid() {
        return this.oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAssetsFileName() {
        return this.assetsFileName;
    }

    public void setAssetsFileName(String assetsFileName) {
        this.assetsFileName = assetsFileName;
    }

    public String getOaidLibraryName() {
        return oaidLibraryName;
    }

    public void setOaidLibraryName(String oaidLibraryName) {
        this.oaidLibraryName = oaidLibraryName;
    }

    public String getOaidVersion() {
        return oaidVersion;
    }

    public void setOaidVersion(String oaidVersion) {
        this.oaidVersion = oaidVersion;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Builds one line of text from all four fields, each preceded by a constant label and
        // wrapped in single quotes, ending with a closing brace. Null fields appear as the text
        // null.
        sb.append(decrypt_string.decrypt(new int[]{21267,92,114,122,119,67,114,97,114,126,104,124,114,122,119,46,52})).append(this.oaid).append('\'');
        sb.append(decrypt_string.decrypt(new int[]{55010,206,194,131,145,145,135,150,145,164,139,142,135,172,131,143,135,223,197})).append(this.assetsFileName).append('\'');
        sb.append(decrypt_string.decrypt(new int[]{17416,36,40,103,105,97,108,68,97,106,122,105,122,113,70,105,101,109,53,47})).append(this.oaidLibraryName).append('\'');
        sb.append(decrypt_string.decrypt(new int[]{16012,160,172,227,237,229,232,218,233,254,255,229,227,226,177,171})).append(this.oaidVersion).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
